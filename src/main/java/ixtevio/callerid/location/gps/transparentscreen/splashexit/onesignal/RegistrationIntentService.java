package ixtevio.callerid.location.gps.transparentscreen.splashexit.onesignal;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.onesignal.OneSignal;

import ixtevio.callerid.location.gps.transparentscreen.splashexit.global.Globals;

/**
 * Registers this device for push: gets its token from the push provider and, once it has one,
 * stores "token" = true so that SkipActivity does not start this again.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!TextUtils.isEmpty(OneSignal.getPushToken(this))) {
            Globals.setPrefBoolean(this, "token", true);
        }
    }
}
