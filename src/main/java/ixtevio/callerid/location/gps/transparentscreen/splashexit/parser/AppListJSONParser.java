package ixtevio.callerid.location.gps.transparentscreen.splashexit.parser;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import ixtevio.callerid.location.gps.transparentscreen.RecAppsLoadFromServer.AsyncResult;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.Globals;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.model.AppList;

/**
 * Loads a promoted-app list from the app server and turns its "data" array into AppList items.
 */
public class AppListJSONParser {

    private static final String TAG = "AppListJSONParser";

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appLists, boolean isExitHalf);
    }

    /**
     * Loads the url off the main thread. A JSON answer is stored as it came under "exit_json"
     * when isExitHalf is true and "splash_json" when it is false; the activity, an
     * AppListListener, then gets the list on the main thread, or null when the load or the parse
     * failed.
     */
    public void SelectAllApps(final Activity activity, final String url, final boolean isExitHalf) {
        final AsyncResult asyncResult = new AsyncResult() {
            @Override
            public void onResult(JSONObject object) {
                JSONArray data = object == null ? null : object.optJSONArray("data");
                ArrayList<AppList> appLists = data == null ? null : SetAppListPropertiesFromJSONArray(data);
                ((AppListListener) activity).OnAppListReceived(appLists, isExitHalf);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                try {
                    String answer = load(url);
                    object = new JSONObject(answer);
                    Globals.setPrefString(activity, isExitHalf ? "exit_json" : "splash_json", answer);
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "Loading " + url + " failed", e);
                }
                final JSONObject result = object;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        asyncResult.onResult(result);
                    }
                });
            }
        }).start();
    }

    private static String load(String url) throws IOException {
        StringBuilder answer = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                answer.append(line).append('\n');
            }
        }
        return answer.toString();
    }

    /**
     * Each item needs a "name" and a "link"; its "icon" may be missing. Null when an item is
     * malformed.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> appLists = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject app = jsonArray.getJSONObject(i);
                appLists.add(new AppList(app.getString("name"), app.getString("link"), app.optString("icon")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Malformed app list", e);
            return null;
        }
        return appLists;
    }
}
