/*
 * Each test starts from a freshly built MainActivity with static SDK state reset, against a local
 * QyServer started on the port taken from Constants.SERVER. The helpers wait for asynchronous
 * answers by idling Robolectric's main looper over and over, since callbacks posted there run only
 * when it is idled.
 */
package com.qy.yxj.yxjsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rhsdk.RhSDK;
import com.rhsdk.platform.RhPlatform;
import com.valrelio.game.gather.qysdk.util.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import qyserver.QyServer;

/** Launches the app from its manifest with the QY server stand-in on the qy.server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the first test starts the server and later ones reuse it; stopServer clears the
     * flag so the next launch restarts it.
     */
    private static boolean serverUp;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        if (!serverUp) {
            QyServer.start(URI.create(Constants.SERVER).getPort());
            serverUp = true;
        }
        // RhSDK and RhPlatform keep static state; without this reset a previous test's login and
        // pay answer would carry over.
        RhSDK.getInstance().setToken(null);
        RhPlatform.setPayAnswer(RhPlatform.PAY_UNPAID);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    protected static void stopServer() {
        QyServer.stop();
        serverUp = false;
    }

    protected static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** Runs the main looper until SDKCallBack.method(...) reaches Unity; returns its parameter. */
    protected static String awaitUnity(String method) throws InterruptedException {
        // Example: "SDKCallBack.OnSDKLogout(success)" yields "success"; the last character is
        // dropped as the closing parenthesis.
        String prefix = "SDKCallBack." + method + "(";
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // All captured Unity entries are scanned each round, so an older matching entry would
            // be found again; that is why login() clears the log.
            for (String msg : logs("Unity")) {
                if (msg.startsWith(prefix)) {
                    return msg.substring(prefix.length(), msg.length() - 1);
                }
            }
            Thread.sleep(20);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no " + method + " in " + logs("Unity"));
        return null;
    }

    /** Runs the main looper until a callback has filled answer[0]; returns it. */
    protected static String awaitAnswer(String[] answer) throws InterruptedException {
        // Sleeps before idling so a background thread has time to post. After about 10 s it gives
        // up and returns null.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    protected String login() throws InterruptedException {
        activity.doLogin();
        String param = awaitUnity("OnSDKLoginSuccess");
        ShadowLog.clear();
        // From "userid:X,token:X" this returns X, the text before the first comma.
        return param.substring("userid:".length(), param.indexOf(','));
    }
}
