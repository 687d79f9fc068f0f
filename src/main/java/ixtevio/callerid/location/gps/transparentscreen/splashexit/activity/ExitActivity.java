/*
 * Provides an exit screen that shows a grid of promoted apps, an exit panel with yes, no and home
 * buttons, a one-time rating prompt, and a closing thank-you dialog. setNetworkdetail picks the
 * data source for the grid. When online, it shows the cached Globals.exitAppLists and asks
 * AppListJSONParser for a fresh list, which arrives in OnAppListReceived. When offline, it parses
 * the JSON stored under "exit_json". An interstitial ad is created and loaded in onCreate and
 * reloaded after each close. It is shown only when Yes opens the thank-you dialog and the ad has
 * already loaded. A NetworkChangeReceiver is built around this activity in onResume and removed in
 * onPause.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

import ixtevio.callerid.location.gps.transparentscreen.R;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.adapter.AppListAdapter;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.adapter.AppListAdapterShare;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.Globals;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.NetworkChangeReceiver;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.model.AppList;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.parser.AppListJSONParser;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.smilerating.SmileRating;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {


    /**
     * Static list that the thank-you grid reads. It is cleared and refilled each time that dialog
     * opens.
     */
    public static ArrayList<AppList> thankyouArrayList = new ArrayList<>();
    RecyclerView ad_exit_recycle_view;
    TextView btnHome;
    RelativeLayout exit_dialog;
    LinearLayout ll_privacypolicy;
    private InterstitialAd mInterstitialAd;
    BroadcastReceiver mNetworkBroadcastReceiver;
    TextView no;
    AppListJSONParser objAppListJSONParser;
    TextView yes;

    /**
     * Globals.isRate is set before anything is shown, so the onCreate check stops the prompt from
     * reappearing in this process, even when the dialog is closed without rating.
     */
    private void ShowRateDialog(Context mContext) {
        Globals.isRate = true;
        // Full-screen translucent dialog. Because it cannot be cancelled, only the close icon or
        // Rate Now dismisses it.
        final Dialog rate_dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
        rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rate_dialog.setContentView(R.layout.rate_us_dailog);
        rate_dialog.setCancelable(false);
        ImageView ivCloseRate = rate_dialog.findViewById(R.id.ivCloseRate);
        TextView tvRateNow = rate_dialog.findViewById(R.id.tv_rateNow);

        final SmileRating smileRating = rate_dialog.findViewById(R.id.ratingView);
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                String rating = "";
                // Maps smiley index 0 to 4 to a label, and -1 to "None". Any other index returns
                // without logging. The label is only logged.
                switch (smiley) {
                    case 1:
                        rating = "Bad";
                        break;
                    case 3:
                        rating = "Good";
                        break;
                    case 4:
                        rating = "Great";
                        break;
                    case 2:
                        rating = "Okay";
                        break;
                    case 0:
                        rating = "Terrible";
                        break;
                    case -1:
                        rating = "None";
                        break;
                    default:
                        return;
                }
                Log.i(" ", rating);
            }
        });

        smileRating.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
            @Override
            public void onRatingSelected(int level, boolean reselected) {
                Log.i("", "Rated as: " + level + " - " + reselected);
            }
        });

        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected smile of -1 means none is chosen, so a toast is shown and the dialog
                // stays open.
                if (smileRating.getSelectedSmile() == -1) {
                    Toast.makeText(ExitActivity.this, "Please Select Rating.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The market: scheme opens this package's store page. If no app handles
                        // it, the exception is caught and a toast is shown. finally dismisses the
                        // dialog in both cases.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    } catch (Exception e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    } finally {
                        rate_dialog.dismiss();
                    }
                }
            }
        });
        ivCloseRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_dialog.dismiss();
            }
        });
        rate_dialog.show();
    }

    private void ShowThankYouDialog(Context mContext) {
        Dialog dialogverticalmenu = new Dialog(mContext, android.R.style.Theme_Translucent);
        dialogverticalmenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogverticalmenu.setContentView(R.layout.dialog_thankyou);
        dialogverticalmenu.setCancelable(false);

        RecyclerView thankyou_recycle_view = dialogverticalmenu.findViewById(R.id.thankyou_recycle_view);
        thankyou_recycle_view.setHasFixedSize(true);
        thankyou_recycle_view.setLayoutFrozen(true);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        thankyou_recycle_view.setLayoutManager(layoutManager2);

        thankyouArrayList.clear();
        // The shuffle reorders Globals.exitAppLists in place, so the shared list's order changes
        // for every later reader too.
        Collections.shuffle(Globals.exitAppLists);

        if (Globals.exitAppLists.size() > 0) {

            // Takes the first four entries after the shuffle. Example: ten apps give four random
            // picks, two apps give two, and an empty list gives an empty grid.
            for (int i = 0; i < Globals.exitAppLists.size(); i++) {

                if (i < 4)
                    thankyouArrayList.add(Globals.exitAppLists.get(i));
            }
            Log.e("SIZE", "" + thankyouArrayList.size());
        }

        AppListAdapterShare appListAdapter = new AppListAdapterShare(mContext, thankyouArrayList);
        thankyou_recycle_view.setAdapter(appListAdapter);

        ImageView iv_finalDone = dialogverticalmenu.findViewById(R.id.iv_finaldone);
        iv_finalDone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Sends the user to the home screen, finishes this activity, and then ends the
                // process with System.exit(0).
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ExitActivity.this.startActivity(homeIntent);
                ExitActivity.this.finish();
                System.exit(0);
                dialogverticalmenu.dismiss();
            }
        });
        dialogverticalmenu.show();
        // Shown over the dialog only if an ad has finished loading.
        showAdmobIntrestitial();
    }

    /**
     * Creates the ad object without loading it. onAdClosed reloads an ad so a fresh one is ready
     * for the next show. The other callbacks only call super.
     */
    private void initAdmobInterstitial(final Context mContext) {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void loadAdmobInterstitial() {
        // Does nothing until initAdmobInterstitial has run.
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void requestAppList(boolean isExitHalf) {
        // The parser fetches Globals.strURLExitHalf and reports back through OnAppListReceived
        // with the same isExitHalf value.
        objAppListJSONParser.SelectAllApps(this, Globals.strURLExitHalf, isExitHalf);
    }

    private void setRecyclerView(ArrayList<AppList> arrayList) {
        // Each call builds a new adapter, which replaces everything currently in the grid.
        AppListAdapter appListAdapter = new AppListAdapter(this, arrayList);
        ad_exit_recycle_view.setAdapter(appListAdapter);
    }

    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void showMoreApps() {
        // Offline source: the cached JSON's "data" array. A missing or empty string, or an empty
        // array, leaves the grid as it is. Malformed JSON is only logged.
        String exitPrefJSON = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(exitPrefJSON)) {
            try {
                JSONArray list = new JSONObject(exitPrefJSON).getJSONArray("data");
                if (list.length() != 0) {
                    ArrayList<AppList> crosslist = objAppListJSONParser.SetAppListPropertiesFromJSONArray(list);
                    setRecyclerView(crosslist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExitHalf) {
        // Only the exit half is taken. A null list becomes an empty one, so later size() calls on
        // Globals.exitAppLists do not throw.
        if (isExitHalf) {
            Globals.exitAppLists = arrayList == null ? new ArrayList<AppList>() : arrayList;
            setRecyclerView(Globals.exitAppLists);
        }
    }

    /**
     * Back does not close the activity. It slides the exit panel up if it is hidden, and does
     * nothing if it is already showing.
     */
    public void onBackPressed() {

        if (this.exit_dialog.getVisibility() == View.GONE) {
            this.exit_dialog.setVisibility(View.VISIBLE);
            this.exit_dialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        initAdmobInterstitial(this);
        // Loading starts at creation so an ad may be ready by the time Yes is tapped.
        loadAdmobInterstitial();
        objAppListJSONParser = new AppListJSONParser();
        ad_exit_recycle_view = findViewById(R.id.ad_inter_recycle_view);
        ad_exit_recycle_view.setHasFixedSize(true);
        // A frozen layout blocks layout and scroll updates on the grid.
        ad_exit_recycle_view.setLayoutFrozen(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ad_exit_recycle_view.setLayoutManager(layoutManager);

        ll_privacypolicy = findViewById(R.id.ll_privacypolicy);
        ll_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Globals.privacyPolicy, converted with String.valueOf, in whatever app
                // handles the VIEW intent.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(Globals.privacyPolicy)));
                startActivity(browserIntent);
            }
        });
        this.no = findViewById(R.id.btnNo);
        this.yes = findViewById(R.id.btnYes);
        this.btnHome = findViewById(R.id.btnHome);
        // 1. Initializing the exit dialog layout
        this.exit_dialog = findViewById(R.id.exit_dialog);
        this.exit_dialog.setSelected(true);
        //2. Init onClick Event for Home Button -listener
        this.btnHome.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // Finishes this activity, then relaunches the app's launcher activity with
                // CLEAR_TOP.
                ExitActivity.this.finish();
                Intent homeIntent = ExitActivity.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(ExitActivity.this.getApplicationContext().getPackageName());
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ExitActivity.this.startActivity(homeIntent);
            }
        });
        //3. Init onClick Event for Yes Button -listener
        this.yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShowThankYouDialog(ExitActivity.this);
            }
        });
        //4. Init onClick Event for no Button -listener
        this.no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Slides the panel down and hides it only when it is visible.
                if (ExitActivity.this.exit_dialog.getVisibility() == View.VISIBLE) {
                    ExitActivity.this.exit_dialog.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide_down));
                    ExitActivity.this.exit_dialog.setVisibility(View.GONE);
                }
            }
        });

        // The rate prompt appears 1.5 s after creation, unless it was flagged in memory or the
        // stored "isRate" preference is true.
        if (!Globals.isRate && !Globals.getPrefBoolean(this, "isRate")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowRateDialog(ExitActivity.this);
                }
            }, 1500);
        }
    }

    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. A new receiver is created on every resume.
        unregisterReceiver(this. mNetworkBroadcastReceiver);
    }

    protected void onResume() {
        super.onResume();
        // The receiver is given this activity as its constructor argument.
        this.mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setNetworkdetail() {
        // Online: show any cached list immediately, then request a fresh one that replaces it when
        // it arrives. Offline: fall back to the stored JSON.
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppLists.size() > 0) {
                setRecyclerView(Globals.exitAppLists);
            }
            requestAppList(true);
            return;
        }
        showMoreApps();
    }
}
