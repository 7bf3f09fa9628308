package com.rhsdk.platform;

import com.rhsdk.RhToken;

/** Stand-in for the RH SDK's Login listener: success hands over the new session. */
public interface RhLoginListener {
    void onSuccess(RhToken token);

    void onFailed(String message);

    void onCancel();
}
