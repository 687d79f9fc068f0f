/*
 * Shows a full-screen interstitial ad and up to three horizontal rows of promoted apps; tapping an
 * app opens its link with a view intent. App lists arrive through AppListJSONParser, which calls
 * back into OnAppListReceived. The splash result is kept in Globals.splashAppLists and split by
 * setRecyclerView into Globals.splashAppList1, 2 and 3, and the three grid click handlers index
 * those same lists by position. setNetworkdetail chooses between requesting fresh lists and
 * rebuilding the rows from JSON saved under the "splash_json" preference. A NetworkChangeReceiver
 * is registered in onResume and unregistered in onPause.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.transparentscreen.R;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.adapter.AppListAdapterSkip;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.Globals;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.NetworkChangeReceiver;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.horizontalgridview.TwoWayAdapterView;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.horizontalgridview.TwoWayGridView;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.model.AppList;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.onesignal.RegistrationIntentService;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.parser.AppListJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the parser's listener so that each request's result comes back to OnAppListReceived,
 * along with a flag telling which URL it came from.
 */
public class SkipActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    /**
     * Created once in onCreate and reused for both list requests and for parsing the saved JSON in
     * showPrefApps.
     */
    AppListJSONParser objAppListJSONParser;
    /**
     * llads wraps the whole promotion area. The row containers do not follow their numbers:
     * llList1 holds list 1, llList11 holds list 2 and llList2 holds list 3.
     */
    LinearLayout llads, llList1, llList2, llList11;
    /**
     * rvApplist shows splashAppList1, rvAppList11 shows splashAppList2 and rvApplist1 shows
     * splashAppList3.
     */
    TwoWayGridView rvApplist, rvAppList11, rvApplist1;
    /**
     * objAppListAdapter is reassigned for rows one and two, so it keeps only the last one built;
     * objAppListAdapter1 serves row three.
     */
    AppListAdapterSkip objAppListAdapter, objAppListAdapter1;
    TextView tvSkip, tvMore, tvMore1;

    /**
     * mInterstitialAdOC is created, loaded and shown by showFullAdGoogle.
     */
    private InterstitialAd mInterstitialAd, mInterstitialAdOC;

    /**
     * A new instance is made in each onResume, and onPause unregisters that same instance.
     */
    NetworkChangeReceiver mNetworkBroadcastReceiver;

    /**
     * The empty body swallows back presses, so the default behaviour of finishing the activity
     * never runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_skip);

        // The ad request starts before the views are looked up; the ad is displayed whenever its
        // load completes.
        showFullAdGoogle();

        objAppListJSONParser = new AppListJSONParser();

        llads = findViewById(R.id.llads);
        llList1 = findViewById(R.id.llList1);
        llList2 = findViewById(R.id.llList2);
        llList11 = findViewById(R.id.llList11);

        rvApplist = findViewById(R.id.rvAppList);
        rvAppList11 = findViewById(R.id.rvAppList11);
        rvApplist1 = findViewById(R.id.rvAppList1);

        tvSkip = findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashActivity is started without calling finish, so this activity stays on the
                // back stack.
                startActivity(new Intent(SkipActivity.this, SplashActivity.class));

            }
        });

        tvMore = findViewById(R.id.tvMore);
        tvMore1 = findViewById(R.id.tvMore1);

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Globals.accountLink may already have been replaced by the saved ac_link in
                // showPrefApps; the catch handles the case where no installed app can open the
                // URI.
                Uri uri = Uri.parse(Globals.accountLink);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same behaviour as tvMore, for the second "more" label.
        tvMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(Globals.accountLink);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });


        // position indexes splashAppList1, the list this row's adapter was built from, so position
        // 0 is the first app of the full list.
        rvApplist.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.splashAppList1.get(position).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Indexes splashAppList2, so position 0 here is the seventh app of the full list.
        rvAppList11.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.splashAppList2.get(position).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Indexes splashAppList3, so position 0 here is the thirteenth app of the full list.
        rvApplist1.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.splashAppList3.get(position).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is given this activity as its constructor argument.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Nothing in this class calls this method. When online, it draws any cached splash list at
     * once, always re-requests the splash list, and requests the exit list only while none is
     * cached. For example, on a first online run with both lists empty, no rows appear until the
     * splash callback arrives. When offline, it rebuilds the rows from the saved JSON instead.
     */
    public void setNetworkdetail() {

        if (Globals.CheckNet(this)) {
            requestToken();

            if (Globals.splashAppLists.size() > 0) {
                setRecyclerView(Globals.splashAppLists);
            }
            // The result comes back to OnAppListReceived with isExitHalf false, which replaces the
            // cached list and redraws the rows.
            requestAppList(false);

            if (Globals.exitAppLists.size() <= 0) {
                requestAppList(true);
            }
        } else {
            showPrefApps();
        }
    }

    private void requestToken() {
        // The registration service is started only while the "token" preference reads false.
        if (!Globals.getPrefBoolean(SkipActivity.this, "token")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * The same flag chooses the URL and is passed to the parser, so the callback can tell the exit
     * result from the splash result.
     */
    private void requestAppList(boolean isExitHalf) {
        if (isExitHalf) {
            objAppListJSONParser.SelectAllApps(this, Globals.strURLExitHalf, true);
        } else {
            objAppListJSONParser.SelectAllApps(this, Globals.strURLSplashHalf, false);
        }
    }

    /**
     * A splash result also overwrites Globals.splashAppLists, which setNetworkdetail draws from
     * immediately on its next run; llads is made visible again even if an earlier empty result hid
     * it.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExitHalf) {
        // A null or empty splash result hides llads. A non-empty exit list only replaces
        // Globals.exitAppLists and leaves the views untouched.
        if (appLists != null && appLists.size() > 0) {
            if (isExitHalf) {
                Globals.exitAppLists = appLists;
            } else {
                Globals.splashAppLists = appLists;
                llads.setVisibility(View.VISIBLE);
                setRecyclerView(Globals.splashAppLists);
            }
        } else if (!isExitHalf) {
            llads.setVisibility(View.GONE);
        }
    }

    /**
     * The three shared lists are cleared before they are refilled, so a rebuild from a shorter
     * list leaves no stale or duplicate entries. For example, 14 apps split 6, 6 and 2, while 4
     * apps split 4, 0 and 0, which hides rows two and three.
     */
    private void setRecyclerView(ArrayList<AppList> lst) {
        Globals.splashAppList1.clear();
        Globals.splashAppList2.clear();
        Globals.splashAppList3.clear();

        // First six apps go to the first row, the next six to the second, the rest to the third
        if (lst.size() > 0) {
            for (int i = 0; i < lst.size(); i++) {

                if (i < 6) {
                    Globals.splashAppList1.add(lst.get(i));
                } else if (i >= 6 && i < 12) {
                    Globals.splashAppList2.add(lst.get(i));

                } else {
                    Globals.splashAppList3.add(lst.get(i));
                }
            }
        }
        // Each row is shown only when its list has entries; both the container and its grid are
        // made visible, because either may have been hidden before.
        if (Globals.splashAppList1.size() > 0) {

            llList1.setVisibility(View.VISIBLE);
            rvApplist.setVisibility(View.VISIBLE);

            objAppListAdapter = new AppListAdapterSkip(this, Globals.splashAppList1, false, false);
            rvApplist.setAdapter(objAppListAdapter);


        } else {
            llList1.setVisibility(View.GONE);
        }

        if (Globals.splashAppList2.size() > 0) {

            llList11.setVisibility(View.VISIBLE);
            rvAppList11.setVisibility(View.VISIBLE);

            objAppListAdapter = new AppListAdapterSkip(this, Globals.splashAppList2, false, false);
            rvAppList11.setAdapter(objAppListAdapter);


        } else {
            llList11.setVisibility(View.GONE);
        }

        if (Globals.splashAppList3.size() > 0) {

            llList2.setVisibility(View.VISIBLE);
            rvApplist1.setVisibility(View.VISIBLE);


            // Row three's adapter differs from the first two only in its third argument, true.
            objAppListAdapter1 = new AppListAdapterSkip(this, Globals.splashAppList3, true, false);
            rvApplist1.setAdapter(objAppListAdapter1);

        } else {
            llList2.setVisibility(View.GONE);
        }

    }


    /**
     * The ad is shown from onAdLoaded, so it appears whenever loading finishes, on top of whatever
     * this screen is showing at that moment.
     */
    private void showFullAdGoogle() {
        mInterstitialAdOC = new InterstitialAd(SkipActivity.this);
        mInterstitialAdOC.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        mInterstitialAdOC.loadAd(adRequest1);

        Log.e("rrrrrr", "onAdLoaded: " + mInterstitialAdOC);
        mInterstitialAdOC.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The isLoaded check guards show() against an ad that is not ready.
                if (mInterstitialAdOC.isLoaded()) {

                    mInterstitialAdOC.show();
                    Log.e("rrrrrr123", "onAdshow: " + mInterstitialAdOC);
                }
            }
        });
    }

    /**
     * Expects an object with optional ac_link and privacy_link strings and a "data" array. If
     * "data" is missing, a JSONException is thrown and logged, but any links already copied into
     * Globals stay set. An empty array leaves the views as they are, while a null or empty parse
     * result hides llads.
     */
    private void showPrefApps() {
        JSONObject jsonObj;
        JSONArray jsonArray;
        String strPrefs = Globals.getPrefString(SkipActivity.this, "splash_json");
        if (!TextUtils.isEmpty(strPrefs)) {
            try {

                jsonObj = new JSONObject(strPrefs);

                // optString returns "" for a missing key, so the empty check keeps the current
                // Globals value when the field is absent.
                if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                    Globals.accountLink = jsonObj.optString("ac_link");
                }

                if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                    Globals.privacyPolicy = jsonObj.optString("privacy_link");
                }

                // getJSONArray throws when "data" is absent or is not an array; the catch below
                // then handles it.
                jsonArray = jsonObj.getJSONArray("data");

                if (jsonArray.length() != 0) {
                    ArrayList<AppList> objArrayList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);

                    if (objArrayList == null) {
                        llads.setVisibility(View.GONE);
                    } else {
                        if (objArrayList.size() > 0) {
                            setRecyclerView(objArrayList);
                        } else {
                            llads.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
