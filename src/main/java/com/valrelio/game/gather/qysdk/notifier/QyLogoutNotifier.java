/*
 * QySdkBridge.logoutSuccess and logoutFailed call these on the notifier set by setLogoutNotifier.
 */
package com.valrelio.game.gather.qysdk.notifier;

public interface QyLogoutNotifier {
    void onSuccess();

    void onFailed(String message);
}
