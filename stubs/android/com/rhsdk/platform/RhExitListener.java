package com.rhsdk.platform;

/** Stand-in for the RH SDK's exit listener. */
public interface RhExitListener {
    void onSuccess();

    void onFailed(String message);
}
