/*
 * Implementers get the unparsed order-status text, or the Exception raised instead.
 */
package com.valrelio.game.gather.qysdk.callback;

/**
 * 骐源服务器请求的结果：服务器的原始应答，或请求失败的异常。
 */
public interface QyOrderStatusCallback {
    void orderStatusCallback(String response);

    void failed(Exception e);
}
