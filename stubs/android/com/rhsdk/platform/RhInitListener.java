package com.rhsdk.platform;

/** Stand-in for the RH SDK's init listener. */
public interface RhInitListener {
    void onSuccess();

    void onFailed(String message);
}
