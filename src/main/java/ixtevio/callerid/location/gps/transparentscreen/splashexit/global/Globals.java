package ixtevio.callerid.location.gps.transparentscreen.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.transparentscreen.splashexit.model.AppList;

/**
 * State shared by the promoted-app screens: the app lists, the links, the server's addresses and
 * the preferences that hold the stored answers.
 */
public class Globals {

    // The app server is a setting: the system property "appserver", the server on this machine
    // when it is not set.
    private static final String SERVER = System.getProperty("appserver", "http://localhost:8080");
    public static String strURLSplashHalf = SERVER + "/splash.json";
    public static String strURLExitHalf = SERVER + "/exit.json";

    // Replaced by the "ac_link" and "privacy_link" of the stored splash answer.
    public static String accountLink = "market://search?q=live+wallpaper&c=apps";
    public static String privacyPolicy = SERVER + "/privacy.html";

    public static boolean isRate = false;

    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();
    public static ArrayList<AppList> splashAppList1 = new ArrayList<>();
    public static ArrayList<AppList> splashAppList2 = new ArrayList<>();
    public static ArrayList<AppList> splashAppList3 = new ArrayList<>();

    private static final String PREFS = "splashexit";

    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
