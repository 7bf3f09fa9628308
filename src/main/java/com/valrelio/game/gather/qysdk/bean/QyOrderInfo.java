/*
 * Carries one order's data from the game to a channel bridge's pay call, all as plain strings.
 * Fields are written only in create and there are no setters, so an order does not change after
 * create returns. The implicit public constructor would leave every field null. Numeric values
 * such as amount, price and count stay strings and are not checked here.
 */
package com.valrelio.game.gather.qysdk.bean;

/**
 * 下单所需数据，金额和价格以分为单位。
 */
public class QyOrderInfo {
    private String qyAuth;
    private String amount;
    private String productName;
    private String productId;
    private String notifyUrl;
    private String gameName;
    private String appUserName;
    private String appUserId;
    private String appOrderId;
    private String price;
    private String count;
    private String balance;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String productDesc;

    /**
     * All seventeen parameters are Strings taken by position, so swapping two compiles without
     * complaint; keep call sites in field order. Nulls are stored as given.
     */
    public static QyOrderInfo create(String qyAuth, String amount, String productName, String productId,
                                     String notifyUrl, String gameName, String appUserName, String appUserId,
                                     String appOrderId, String price, String count, String balance,
                                     String roleLevel, String serverId, String serverName, String vip,
                                     String productDesc) {
        QyOrderInfo info = new QyOrderInfo();
        info.qyAuth = qyAuth;
        info.amount = amount;
        info.productName = productName;
        info.productId = productId;
        info.notifyUrl = notifyUrl;
        info.gameName = gameName;
        info.appUserName = appUserName;
        info.appUserId = appUserId;
        info.appOrderId = appOrderId;
        info.price = price;
        info.count = count;
        info.balance = balance;
        info.roleLevel = roleLevel;
        info.serverId = serverId;
        info.serverName = serverName;
        info.vip = vip;
        info.productDesc = productDesc;
        return info;
    }

    public String getQyAuth() {
        return qyAuth;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getBalance() {
        return balance;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
