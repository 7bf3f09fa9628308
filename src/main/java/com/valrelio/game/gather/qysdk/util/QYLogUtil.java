/*
 * Thin wrappers over android.util.Log at verbose, debug and error levels, so all SDK output shares
 * one tag and filters together.
 */
package com.valrelio.game.gather.qysdk.util;

import android.util.Log;

/**
 * 骐源SDK的日志，统一使用 TAG。
 */
public class QYLogUtil {
    public static final String TAG = "QYSDK";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
