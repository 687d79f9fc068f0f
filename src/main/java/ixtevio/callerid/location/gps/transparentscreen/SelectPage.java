/*
 * Activity with two buttons that each open the system live-wallpaper screen, preset to one of two
 * wallpaper services, with interstitial ads shown around that trip. onCreate wires the buttons and
 * the publisher ad listener, and each onResume rebuilds and starts loading a Facebook
 * interstitial. A button click launches the wallpaper screen with request code 1001 and then shows
 * the Facebook ad if it has loaded. On return, onActivityResult sees 1001 and starts a publisher
 * ad load, whose load callback displays it.
 */
package ixtevio.callerid.location.gps.transparentscreen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ixtevio.callerid.location.gps.transparentscreen.splashexit.pubads.PublisherInterstitial;

public class SelectPage extends Activity implements View.OnClickListener {


    /**
     * Used only for the log lines in onClick.
     */
    private static final String TAG = "MainActivity";
    /**
     * Created in onCreate and shared by both buttons, so each click replays the same fade from
     * full opacity to 20%.
     */
    private AlphaAnimation buttonClickeffect = null;
    private Button butn_trans_screen, butn_mirror_screen;
    private ImageView iv_back;
    /**
     * Null until the first onResume, then replaced by a fresh instance on every resume.
     */
    private InterstitialAd interstitialAd;

    private PublisherInterstitial pubAdInterstitial;
    /**
     * The ad is built with this activity as its context and the placement id from a string
     * resource. Its callbacks are all empty, so loading is driven by onResume and showing by
     * onClick.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(this);
        // Only onPubAdLoad acts beyond logging: it shows the ad at once, so any load started by
        // showPubInterstitial ends in a display if it succeeds.
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }

            @Override
            public void onPubAdFailedToLoad(String error) {
                super.onPubAdFailedToLoad(error);
                Log.e("error"," "+error);
            }

            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish"," ");
                pubAdInterstitial.showPubAds();
            }
        });
    }


    /**
     * Skips the request when the ad is already loaded. Called right after initFBInterstitial, the
     * instance is always new.
     */
    private void loadFBInterstitial() {
        if (interstitialAd != null && !interstitialAd.isAdLoaded())
            interstitialAd.loadAd();
    }
    /**
     * Only starts a load; the ad is displayed later by the onPubAdLoad callback. When an ad is
     * already loaded, the call does nothing.
     */
    private void showPubInterstitial() {

        if (pubAdInterstitial != null && !pubAdInterstitial.isAdLoaded()) {
            Log.e("adload start"," ");
            pubAdInterstitial.loadPubAd();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code both buttons pass to startActivityForResult, so any return from
        // the wallpaper screen, whatever resultCode, starts the publisher ad.
        if (requestCode == 1001) {
            showPubInterstitial();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_pg);

        initPubAdInterstitial();
        iv_back = findViewById(R.id.iv_back);
        // The back image behaves like the device back key and finishes this activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        buttonClickeffect = new AlphaAnimation(1F, 0.2F);

        butn_trans_screen = findViewById(R.id.btn_install_trans_id);
        butn_mirror_screen = findViewById(R.id.btn_install_mirror_id);


        // Both buttons share this activity's onClick, which branches on the view id.
        butn_trans_screen.setOnClickListener(SelectPage.this);
        butn_mirror_screen.setOnClickListener(SelectPage.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume destroys the Facebook interstitial, replaces it with a new instance and
        // starts loading it. That includes returning from the wallpaper screen.
        if (interstitialAd != null) {
            // The old instance must be destroyed here because initFBInterstitial overwrites the
            // field.
            interstitialAd.destroy();
        }
        initFBInterstitial(this);
        loadFBInterstitial();
    }
    public void showFBInterstitial() {
        // Does nothing when loading has not finished, for example a click made soon after resume.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(buttonClickeffect);
        // An id matching neither case leaves intent null and starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_install_trans_id:
                intent = new Intent();
                // This method is accessible only in the API Level higher than 15
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    Log.e(TAG, "onClick: if");
                    // Call the intent to change the wallpaper
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // We specify the service associated with the wallpaper here
                    ComponentName componentName = new ComponentName(
                            MyWallpaperService.class.getPackage().getName(),
                            MyWallpaperService.class.getCanonicalName());
                    // Add the data associated with the intent
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            componentName);
                } else {
                    Log.e(TAG, "onClick: else ");
                    // return the chooser view
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }

                // The Facebook ad is shown after the wallpaper screen is launched. On return,
                // onActivityResult runs before onResume, which then replaces this ad instance.
                startActivityForResult(intent, 1001);
                showFBInterstitial();
                break;
            // Same flow as the branch above, but the wallpaper screen is preset to
            // MyMirrorWallpaperService.
            case R.id.btn_install_mirror_id:
                intent = new Intent();
                // This method is accessible only in the API Level higher than 15
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    Log.e(TAG, "onClick: if");

                    // Call the intent to change the wallpaper
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // We specify the service associated with the wallpaper here
                    ComponentName componentName = new ComponentName(MyMirrorWallpaperService.class.getPackage().getName(), MyMirrorWallpaperService.class.getCanonicalName());
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
                } else {
                    Log.e(TAG, "onClick: else ");
                    // return the chooser view
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                startActivityForResult(intent, 1001);
                showFBInterstitial();
                break;
        }
    }

}
