/*
 * Declares what a channel must implement for game calls and gives empty lifecycle hooks a channel
 * may override. Its protected result methods route outcomes back to the notifiers held by the
 * QySdk singleton. Each result method reads its notifier at call time, so a notifier replaced
 * later receives later results. If the matching notifier was never set, the field is null and the
 * call throws NullPointerException.
 */
package com.valrelio.game.gather.qysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.bean.QyUserInfo;
import com.valrelio.game.gather.qysdk.http.QyException;

import java.util.Map;

/**
 * 渠道桥的基类：渠道桥实现游戏的调用，并通过下面的结果方法通知 QySdk 保存的 notifier。
 */
public abstract class QySdkBridge {

    public abstract void appInit(Application application);

    public abstract void actInit(Activity activity);

    public abstract void login();

    public abstract void logout();

    public abstract void pay(QyOrderInfo orderInfo);

    public abstract void exit(Activity activity);

    public abstract void updateUserInfo(Map<String, String> extraData);

    //-------------ActivityLifeManager------------------//
    public void start() {
    }

    public void restart() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void newIntent(Intent intent) {
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    //-------------结果通知------------------//
    protected void initSuccess() {
        QySdk.getInstance().initNotifier.onSuccess();
    }

    protected void initFailed(String message) {
        QySdk.getInstance().initNotifier.onFailed(message);
    }

    protected void loginSuccess(QyUserInfo userInfo) {
        QySdk.getInstance().loginNotifier.onSuccess(userInfo);
    }

    protected void userChangedSuccess(QyUserInfo userInfo) {
        QySdk.getInstance().loginNotifier.onUserChanged(userInfo);
    }

    protected void loginFailed(QyException exception) {
        // The code comes from the exception: -1 for a local error, or the server's code when the
        // exception was built from a response.
        QySdk.getInstance().loginNotifier.onFailed(exception.getCode(), exception.getMessage());
    }

    protected void loginCancel() {
        QySdk.getInstance().loginNotifier.onCancel();
    }

    protected void logoutSuccess() {
        QySdk.getInstance().logoutNotifier.onSuccess();
    }

    protected void logoutFailed(String message) {
        QySdk.getInstance().logoutNotifier.onFailed(message);
    }

    protected void paySuccess() {
        QySdk.getInstance().payNotifier.onSuccess();
    }

    protected void payFailed(QyException exception) {
        // Unlike loginFailed, the exception itself is passed on rather than split into code and
        // message.
        QySdk.getInstance().payNotifier.onFailed(exception);
    }

    protected void payCancel() {
        QySdk.getInstance().payNotifier.onCancel();
    }
}
