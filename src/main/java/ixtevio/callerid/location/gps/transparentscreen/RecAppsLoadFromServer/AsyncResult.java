/*
 * Declares a callback that hands a parsed JSON object to its receiver.
 */
package ixtevio.callerid.location.gps.transparentscreen.RecAppsLoadFromServer;

import org.json.JSONObject;

public interface AsyncResult {
    void onResult(JSONObject object);
}
