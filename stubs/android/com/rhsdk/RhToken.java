package com.rhsdk;

/**
 * Stand-in for the RH SDK's login session: its uid, name and token.
 */
public class RhToken {
    private final long rhSdkUid;
    private final String username;
    private final String token;

    public RhToken(long rhSdkUid, String username, String token) {
        this.rhSdkUid = rhSdkUid;
        this.username = username;
        this.token = token;
    }

    public long getRhSdkUid() {
        return rhSdkUid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
