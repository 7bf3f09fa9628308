package com.yunva.im.sdk.lib;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Yunva IM SDK's start-up: it logs the app id it is given under tag "YvLoginInit".
 */
public class YvLoginInit {
    public static void initApplicationOnCreate(Context context, String appId, long timeout) {
        Log.i("YvLoginInit", "initApplicationOnCreate appId=" + appId + " timeout=" + timeout);
    }
}
