/*
 * Drives the app in the order a game would: login, role data, one payment, a BI event, then
 * logout. After each step whose answer arrives later, it waits before going on. Every wait goes
 * through until(), which runs work posted to the main thread and reads the log Robolectric
 * captures, so progress shows up as printed lines.
 */
package com.qy.yxj.yxjsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Plays Unity's part: launches the app from its manifest and calls MainActivity's public methods as
 * the game's scripts do, printing each UnitySendMessage. Run by stubs/start, beside the QY server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Index of the next captured log entry to print. It carries over between until() calls, so no
     * entry is printed twice and an old match is never seen again.
     */
    private int printed;

    @Test
    public void playAsUnity() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("game: " + game.getGameName() + ", channel " + game.getChannelName() + ", appId " + game.getAppId());
        game.doLogin();
        until("OnSDKLogin");
        System.out.println("getUserName() = " + game.getUserName());
        game.submitExtraData("type:createRole,roleid:7,rolename:Ann,rolelevel:1,vip:0,gender:男,zoneid:3,zonename:S3,balancenum:100");
        game.pay("gem60", "60 gems", 600, "cp-order-1", "7", "http://127.0.0.1/notify");
        until("OnPay");
        game.reportBI("enterGame", "first entry");
        // No answer is awaited for reportBI, so a fixed pause gives its request time to go out
        // before logout.
        Thread.sleep(500);
        game.doLogout();
        until("OnSDKLogout");
    }

    /**
     * Each round idles the main looper so posted callbacks run, prints the new entries, and stops
     * once one starts with SDKCallBack. plus method. Because this is a prefix match, "OnPay" is
     * met by OnPaySuccess, OnPayFailed or OnPayCancel. After 500 rounds of about 20 ms it throws.
     */
    private void until(String method) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            boolean seen = false;
            for (; printed < logs.size(); printed++) {
                ShadowLog.LogItem item = logs.get(printed);
                // && binds tighter than ||, so every Unity entry passes, but RhPlatform entries
                // starting with "on" are skipped.
                if (item.tag.equals("Unity") || item.tag.equals("RhPlatform") && !item.msg.startsWith("on")) {
                    System.out.println(item.tag + ": " + item.msg);
                    seen |= item.msg.startsWith("SDKCallBack." + method);
                }
            }
            if (seen) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Unity got no " + method);
    }
}
