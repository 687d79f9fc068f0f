/*
 * Wraps one InterstitialAd created with the admob_inter unit. Callers call loadPubAd, wait for
 * onPubAdLoad or check isAdLoaded, then call showPubAds. The ad's load, failure and close events
 * reach whichever OnPubAdListener is current when they fire.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.pubads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ixtevio.callerid.location.gps.transparentscreen.R;

/**
 * The publisher's interstitial: Google's interstitial with the admob_inter unit, its load, failure
 * and close passed on to one OnPubAdListener.
 */
public class PublisherInterstitial {

    private final InterstitialAd interstitialAd;
    /**
     * Starts as a listener that does nothing, so events arriving before setPubAdListener are
     * dropped instead of hitting null.
     */
    private OnPubAdListener onPubAdListener = new OnPubAdListener();

    public PublisherInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onPubAdListener.onPubAdLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only the numeric code is passed on, as text; for example, code 3 arrives as
                // "error code 3".
                onPubAdListener.onPubAdFailedToLoad("error code " + errorCode);
            }

            @Override
            public void onAdClosed() {
                onPubAdListener.onPubAdClosed();
            }
        });
    }

    public void setPubAdListener(OnPubAdListener listener) {
        onPubAdListener = listener;
    }

    public boolean isAdLoaded() {
        return interstitialAd.isLoaded();
    }

    public void loadPubAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showPubAds() {
        // Showing is skipped while nothing is loaded, so calling this early does nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Override what is wanted; each callback does nothing by default.
     */
    public static class OnPubAdListener {
        public void onPubAdLoad() {
        }

        public void onPubAdFailedToLoad(String error) {
        }

        public void onPubAdClosed() {
        }
    }
}
