/*
 * Mutable holder for a single qyAuth string, null until setQyAuth is called.
 */
package com.valrelio.game.gather.qysdk.bean;

/**
 * 登录后骐源服务器返回的用户信息。
 */
public class QyUserInfo {
    private String qyAuth;

    public String getQyAuth() {
        return qyAuth;
    }

    public void setQyAuth(String qyAuth) {
        this.qyAuth = qyAuth;
    }
}
