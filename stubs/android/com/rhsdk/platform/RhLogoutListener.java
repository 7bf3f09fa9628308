package com.rhsdk.platform;

/** Stand-in for the RH SDK's logout listener. */
public interface RhLogoutListener {
    void onSuccess();

    void onFailed(String message);
}
