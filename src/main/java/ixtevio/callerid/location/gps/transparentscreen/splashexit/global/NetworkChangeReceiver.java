package ixtevio.callerid.location.gps.transparentscreen.splashexit.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixtevio.callerid.location.gps.transparentscreen.splashexit.activity.ExitActivity;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.activity.SkipActivity;

/**
 * Registered by SkipActivity and ExitActivity: each connectivity change makes the activity load
 * its app lists again, from the server when online or from the stored answer when offline.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (context instanceof SkipActivity) {
            ((SkipActivity) context).setNetworkdetail();
        } else if (context instanceof ExitActivity) {
            ((ExitActivity) context).setNetworkdetail();
        }
    }
}
