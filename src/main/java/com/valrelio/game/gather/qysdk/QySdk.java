/*
 * Keeps one process-wide instance that forwards every game call and activity lifecycle event to
 * the channel bridge built in appInit. appInit must run first: until it does, bridge is null and
 * every other call throws NullPointerException. The notifier fields are package-visible so
 * QySdkBridge's result methods can read them from this same instance when a channel answers. That
 * means each notifier must be set before the call whose result it reports.
 */
package com.valrelio.game.gather.qysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.notifier.QyInitNotifier;
import com.valrelio.game.gather.qysdk.notifier.QyLoginNotifier;
import com.valrelio.game.gather.qysdk.notifier.QyLogoutNotifier;
import com.valrelio.game.gather.qysdk.notifier.QyPayNotifier;
import com.valrelio.game.gather.qysdk.util.QYUsualUtil;

import java.util.Map;

/**
 * 骐源SDK入口：把游戏的调用转给 manifest 中 QYPlatform 指定的渠道桥，
 * 并保存桥回调时要通知的 notifier。
 */
public class QySdk {
    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still share one
     * object.
     */
    private static QySdk instance;

    private QySdkBridge bridge;
    QyInitNotifier initNotifier;
    QyLoginNotifier loginNotifier;
    QyLogoutNotifier logoutNotifier;
    QyPayNotifier payNotifier;

    public static synchronized QySdk getInstance() {
        if (instance == null) {
            instance = new QySdk();
        }
        return instance;
    }

    public void appInit(Application application) {
        // Each call builds a new bridge, replacing any earlier one.
        bridge = QYUsualUtil.getPlatform(application).createBridge();
        bridge.appInit(application);
    }

    public void actInit(Activity activity, QyInitNotifier notifier) {
        // Stored before the bridge starts, so a bridge that reports its result during actInit
        // already finds the notifier.
        initNotifier = notifier;
        bridge.actInit(activity);
    }

    public void setLoginNotifier(QyLoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(QyLogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setPayNotifier(QyPayNotifier notifier) {
        payNotifier = notifier;
    }

    public void login() {
        bridge.login();
    }

    public void logout() {
        bridge.logout();
    }

    public void pay(QyOrderInfo orderInfo) {
        bridge.pay(orderInfo);
    }

    public void exit(Activity activity) {
        bridge.exit(activity);
    }

    public void updateUserInfo(Map<String, String> extraData) {
        bridge.updateUserInfo(extraData);
    }

    //-------------ActivityLifeManager------------------//
    public void onStart() {
        // Forwarded as start; like the other lifecycle methods it passes straight through, and the
        // base bridge ignores these unless a channel overrides them.
        bridge.start();
    }

    public void restart() {
        bridge.restart();
    }

    public void resume() {
        bridge.resume();
    }

    public void pause() {
        bridge.pause();
    }

    public void stop() {
        bridge.stop();
    }

    public void destroy() {
        bridge.destroy();
    }

    public void newIntent(Intent intent) {
        bridge.newIntent(intent);
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        bridge.activityResult(requestCode, resultCode, data);
    }

    public void configurationChanged(Configuration newConfig) {
        bridge.configurationChanged(newConfig);
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        bridge.requestPermissionsResult(requestCode, permissions, grantResults);
    }
}
