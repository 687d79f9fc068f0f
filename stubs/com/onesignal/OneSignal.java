// Stand-in for the push provider's SDK, which can't be had here: the token it hands back is a
// random id made on the device.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public class OneSignal {

    public static String getPushToken(Context context) {
        return UUID.randomUUID().toString();
    }
}
