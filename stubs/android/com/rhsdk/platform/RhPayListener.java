package com.rhsdk.platform;

/** Stand-in for the RH SDK's pay listener. */
public interface RhPayListener {
    void onSuccess();

    void onFailed(String message);

    void onCancel();
}
