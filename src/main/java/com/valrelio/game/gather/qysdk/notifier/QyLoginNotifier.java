package com.valrelio.game.gather.qysdk.notifier;

import com.valrelio.game.gather.qysdk.bean.QyUserInfo;

/**
 *@describe: 登录成功与失败的回调接口
 *
 */

public interface QyLoginNotifier {
    //登录成功
    void onSuccess(QyUserInfo userInfo);
    //登录失败
    void onFailed(int errorCode, String errorMsg);
    //切换账号完成
    void onUserChanged(QyUserInfo userInfo);
    //登录取消
    void onCancel();
}
