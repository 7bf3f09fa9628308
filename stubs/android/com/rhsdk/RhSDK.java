package com.rhsdk;

/**
 * Stand-in for the RH SDK's session holder: the token of the open session, null when nobody is
 * logged in. RhPlatform opens and ends the session.
 */
public class RhSDK {
    private static final RhSDK instance = new RhSDK();
    private RhToken token;

    public static RhSDK getInstance() {
        return instance;
    }

    public RhToken getToken() {
        return token;
    }

    public void setToken(RhToken token) {
        this.token = token;
    }
}
