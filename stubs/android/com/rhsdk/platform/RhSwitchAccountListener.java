package com.rhsdk.platform;

import com.rhsdk.RhToken;

/** Stand-in for the RH SDK's SwitchAccount listener: success hands over the new session. */
public interface RhSwitchAccountListener {
    void onSuccess(RhToken token);

    void onFailed(String message);

    void onCancel();
}
