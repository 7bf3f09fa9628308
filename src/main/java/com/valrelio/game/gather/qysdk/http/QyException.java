/*
 * Every error carries an int code; -1 marks one raised locally rather than reported by the server.
 */
package com.valrelio.game.gather.qysdk.http;

import org.json.JSONObject;

/**
 * 骐源SDK的错误：本地消息、服务器应答中的 code 和 msg，或另一个异常。
 */
public class QyException extends Exception {
    private static final int CODE_LOCAL = -1;

    private final int code;

    public QyException(String message) {
        super(message);
        code = CODE_LOCAL;
    }

    public QyException(JSONObject response) {
        super(response.optString("msg"));
        // A response without "code" gets -1; one without "msg" gets an empty message.
        code = response.optInt("code", CODE_LOCAL);
    }

    public QyException(Exception e) {
        super(e.getMessage(), e);
        // Wrapping keeps an inner QyException's code, so a server code survives being wrapped
        // again.
        code = e instanceof QyException ? ((QyException) e).code : CODE_LOCAL;
    }

    public int getCode() {
        return code;
    }
}
