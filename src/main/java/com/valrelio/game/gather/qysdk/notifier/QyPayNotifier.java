/*
 * Callback contract for payment outcomes: success, still paying, failure with an exception,
 * cancellation, and an invalid login or token.
 */
package com.valrelio.game.gather.qysdk.notifier;

import com.valrelio.game.gather.qysdk.http.QyException;

/**
 *@describe: 支付结果回调接口
 *
 */

public interface QyPayNotifier {
    void onSuccess();
    void onPaying();
    void onFailed(QyException exception);
    void onCancel();
    void onInvalidLogin();
    void onInvalidToken();//token失效
}
