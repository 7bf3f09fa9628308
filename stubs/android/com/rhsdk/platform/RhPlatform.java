package com.rhsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.rhsdk.PayParams;
import com.rhsdk.RhSDK;
import com.rhsdk.RhToken;
import com.rhsdk.data.RoleInfo;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the RH channel SDK, which is not available here. Init succeeds; login opens a new
 * session with its own uid and token (RhSDK.getToken), logout ends it, switchAccount plays the
 * SDK's own switch-account menu. Pay is a billing stand-in: it answers unpaid unless a test's own
 * call to setPayAnswer says otherwise. There is no exit dialog of its own; exit calls the exit
 * listener. Role reports and lifecycle calls are logged under tag "RhPlatform" with their values.
 */
public class RhPlatform {
    public static final String TAG = "RhPlatform";
    public static final int PAY_UNPAID = 0;
    public static final int PAY_PAID = 1;
    public static final int PAY_CANCELLED = 2;

    private static final RhPlatform instance = new RhPlatform();
    private static final AtomicLong nextUid = new AtomicLong(10001);
    private static int payAnswer = PAY_UNPAID;

    private RhInitListener initListener;
    private RhLoginListener loginListener;
    private RhLogoutListener logoutListener;
    private RhSwitchAccountListener switchAccountListener;
    private RhPayListener payListener;
    private RhExitListener exitListener;

    public static RhPlatform getInstance() {
        return instance;
    }

    /** Only a test's own call sets what the next payments answer. */
    public static void setPayAnswer(int answer) {
        payAnswer = answer;
    }

    public void setInitListener(RhInitListener l) { initListener = l; }
    public void setLoginListener(RhLoginListener l) { loginListener = l; }
    public void setLogoutListener(RhLogoutListener l) { logoutListener = l; }
    public void setSwitchAccountListener(RhSwitchAccountListener l) { switchAccountListener = l; }
    public void setPayListener(RhPayListener l) { payListener = l; }
    public void setExitListener(RhExitListener l) { exitListener = l; }

    public void init(Activity activity) {
        Log.d(TAG, "init " + activity.getClass().getSimpleName());
        initListener.onSuccess();
    }

    public void login(Activity activity) {
        loginListener.onSuccess(openSession());
    }

    public void switchAccount(Activity activity) {
        switchAccountListener.onSuccess(openSession());
    }

    private RhToken openSession() {
        long uid = nextUid.getAndIncrement();
        RhToken token = new RhToken(uid, "rh" + uid, UUID.randomUUID().toString());
        RhSDK.getInstance().setToken(token);
        Log.d(TAG, "session uid=" + uid + " token=" + token.getToken());
        return token;
    }

    public void logout(Activity activity) {
        RhSDK.getInstance().setToken(null);
        Log.d(TAG, "logout");
        logoutListener.onSuccess();
    }

    public void pay(Activity activity, PayParams params) {
        Log.d(TAG, "pay " + params);
        if (payAnswer == PAY_PAID) {
            payListener.onSuccess();
        } else if (payAnswer == PAY_CANCELLED) {
            payListener.onCancel();
        } else {
            payListener.onFailed("未支付");
        }
    }

    public boolean hasExitGameDialog() {
        return false;
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        exitListener.onSuccess();
    }

    public void createNewRole(Activity activity, RoleInfo roleInfo) { Log.d(TAG, "createNewRole " + roleInfo); }
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) { Log.d(TAG, "roleLevelUp " + roleInfo); }
    public void enterGame(Activity activity, RoleInfo roleInfo) { Log.d(TAG, "enterGame " + roleInfo); }

    public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
    public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
    public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
    public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Activity activity, Intent intent) { Log.d(TAG, "onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
