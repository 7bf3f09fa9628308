package com.qy.yxj.yxjsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

public class StartTest extends AppTestBase {

    @Test
    public void startInitsImBridgeBuglyAndRh() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YXJSDKApplication);
        assertEquals(Arrays.asList("initApplicationOnCreate appId=1000123 timeout=5400000"), logs("YvLoginInit"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertTrue(logs("RhPlatform").contains("init MainActivity"));
        assertTrue(logs("QYSDK").contains("init --> onSuccess  "));
    }

    @Test
    public void backKeyShowsExitDialogWhoseButtonsKeepOrExit() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(logs("RhPlatform").contains("exit"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(logs("RhPlatform").contains("exit"));
        assertTrue(activity.isFinishing());
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void everyLifecycleCallbackReachesRh() {
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("again"));
        activity.onActivityResult(7, 1, null);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onRequestPermissionsResult(MainActivity.kInitPermissionRequestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().stop().destroy();
        String all = String.join("\n", logs("RhPlatform"));
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent Intent { act=again", "onActivityResult 7 1 null", "onConfigurationChanged",
                "onRequestPermissionResult 10086 [android.permission.READ_PHONE_STATE] [0]", "onDestroy"}) {
            assertTrue(call, all.contains(call));
        }
    }

    @Test
    public void appInfoComesFromManifestMetaData() throws Exception {
        assertEquals(1001, activity.getAppId());
        assertEquals(19, activity.getChannel());
        assertEquals("YUEYOU", activity.getChannelName());
        assertEquals("YXJ", activity.getGameName());
        assertEquals(5, activity.tryGetApplicationMetaDataIntValue("noSuchKey", 5));

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("QYPlatform");
        assertEquals("19", activity.getChannelName());
    }

    @Test
    public void deviceInfoReadsImeiBatteryAndWifi() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864000000000017");
        assertEquals("864000000000017", activity.getImei());

        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        assertEquals(90 << 16, activity.getBatteryAndNetState());

        WifiInfo wifi = Shadow.newInstanceOf(WifiInfo.class);
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setRssi(-50);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals((90 << 16) | 4, activity.getBatteryAndNetState());
    }

    @Test
    public void streamingAssetsAreCopiedAndLoaded() throws Exception {
        byte[] packed = "StreamingAssets of the Unity build are packed from this folder.\n".getBytes("UTF-8");
        File out = new File(activity.getFilesDir(), "a/b/StreamingAssets.txt");
        assertTrue(activity.copyStreamingAssets("StreamingAssets.txt", out.getPath()));
        assertArrayEquals(packed, Files.readAllBytes(out.toPath()));
        // Each asset left open keeps a reference on the AssetManager.
        Field refs = AssetManager.class.getDeclaredField("mNumRefs");
        refs.setAccessible(true);
        Object open = refs.get(activity.getAssets());
        assertArrayEquals(packed, activity.loadStreamingAssets("StreamingAssets.txt"));
        assertEquals(open, refs.get(activity.getAssets()));

        assertFalse(activity.copyStreamingAssets("missing.bin", out.getPath()));
        assertNull(activity.loadStreamingAssets("missing.bin"));
    }
}
