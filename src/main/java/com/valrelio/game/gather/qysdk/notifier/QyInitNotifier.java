/*
 * QySdkBridge.initSuccess and initFailed call these on the notifier stored by actInit.
 */
package com.valrelio.game.gather.qysdk.notifier;

public interface QyInitNotifier {
    void onSuccess();

    void onFailed(String message);
}
