/*
 * Maps each channel constant to a factory for its bridge; QySdk.appInit looks up the constant and
 * calls createBridge on it.
 */
package com.valrelio.game.gather.qysdk;

import com.valrelio.game.gather.yueyousdk.QyBridgeYueYou;

/**
 * 渠道列表，常量名即 manifest 中 QYPlatform 的值。
 */
public enum QyPlatform {
    YUEYOU {
        @Override
        QySdkBridge createBridge() {
            return new QyBridgeYueYou();
        }
    };

    abstract QySdkBridge createBridge();
}
