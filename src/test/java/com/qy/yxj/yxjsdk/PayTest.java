/*
 * Checks the pay flow: the server issues an order id, and RhPlatform's billing call receives the
 * converted order. Each answer set with RhPlatform.setPayAnswer reaches Unity as OnPayFailed,
 * OnPaySuccess or OnPayCancel. The callback carries the price, the CP order id and the fifth pay
 * argument, e.g. "600,cp-1,7". A logged "pay " line shows that billing was reached.
 */
package com.qy.yxj.yxjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rhsdk.platform.RhPlatform;
import com.valrelio.game.gather.qysdk.callback.QyOrderStatusCallback;
import com.valrelio.game.gather.qysdk.util.Constants;
import com.valrelio.game.gather.qysdk.util.QYUsualUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTest extends AppTestBase {
    /**
     * balancenum feeds coinNum and rolelevel feeds roleLevel in the billing call.
     */
    private static final String ROLE = "type:enterServer,roleid:7,rolename:Ann,rolelevel:12,vip:1,gender:男,zoneid:3,zonename:S3,balancenum:100";

    /**
     * Returns the first RhPlatform entry starting with "pay ", or "" when billing was never
     * called.
     */
    private String payParams() {
        for (String msg : logs("RhPlatform")) {
            if (msg.startsWith("pay ")) {
                return msg;
            }
        }
        return "";
    }

    @Test
    public void eachBillingAnswerReachesUnityWithTheOrder() throws Exception {
        login();
        activity.submitExtraData(ROLE);
        activity.pay("gem60", "60 gems", 600, "cp-1", "7", "http://127.0.0.1/notify");
        // AppTestBase sets PAY_UNPAID, so the first pay ends in OnPayFailed even though the order
        // was created.
        assertEquals("600,cp-1,7", awaitUnity("OnPayFailed"));
        String params = payParams();
        // 600 fen shows up as amount and price 6.0. The billing order id is the server's
        // QY-prefixed id, not the game's cp-1.
        for (String field : new String[]{"amount=6.0", "price=6.0", "count=1", "coinNum=100", "productId=gem60",
                "roleLevel=12", "roleName=Ann", "serverId=3", "serverName=S3", "cpOrderId=QY"}) {
            assertTrue(field + " in " + params, params.contains(field));
        }

        // Clearing the log keeps awaitUnity from matching the previous pay's callback.
        ShadowLog.clear();
        RhPlatform.setPayAnswer(RhPlatform.PAY_PAID);
        activity.pay("gem60", "60 gems", 600, "cp-2", "7", "");
        assertEquals("600,cp-2,7", awaitUnity("OnPaySuccess"));

        ShadowLog.clear();
        RhPlatform.setPayAnswer(RhPlatform.PAY_CANCELLED);
        activity.pay("gem60", "60 gems", 600, "cp-3", "7", "");
        assertEquals("600,cp-3,7", awaitUnity("OnPayCancel"));
    }

    @Test
    public void payBeforeLoginIsRefusedByTheServer() throws Exception {
        activity.pay("gem60", "60 gems", 600, "cp-4", "7", "");
        assertEquals("600,cp-4,7", awaitUnity("OnPayFailed"));
        assertEquals("支付失败: auth无效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Refused before billing, so no pay line is logged.
        assertEquals("", payParams());
    }

    @Test
    public void nonNumericBalanceFailsThePay() throws Exception {
        login();
        // "lots" is not a number, so the pay fails before billing.
        activity.submitExtraData("type:none,balancenum:lots");
        activity.pay("gem60", "60 gems", 600, "cp-5", "7", "");
        assertEquals("600,cp-5,7", awaitUnity("OnPayFailed"));
        assertEquals("", payParams());
    }

    private static JSONObject orderStatus(String orderId) throws Exception {
        final String[] answer = new String[1];
        // A failure string is not JSON, so parsing it below throws and fails the test.
        QYUsualUtil.getOrderStatus(orderId, Constants.YUEYOU_QENG_PRIVATE_KEY, Constants.YUEYOU_QENG_APPID, "19",
                new QyOrderStatusCallback() {
                    @Override
                    public void orderStatusCallback(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void failed(Exception e) {
                        answer[0] = e.toString();
                    }
                });
        return new JSONObject(awaitAnswer(answer));
    }

    @Test
    public void orderStatusAnswersTheCreatedOrderOrAnError() throws Exception {
        login();
        activity.submitExtraData(ROLE);
        activity.pay("gem60", "60 gems", 600, "cp-6", "7", "");
        awaitUnity("OnPayFailed");
        // Recovers the server's order id from the billing line.
        Matcher id = Pattern.compile("cpOrderId=(QY\\d+)").matcher(payParams());
        assertTrue(id.find());

        JSONObject order = orderStatus(id.group(1)).getJSONObject("data");
        assertEquals(id.group(1), order.getString("trans_id"));
        assertEquals("unpaid", order.getString("status"));
        assertEquals("cp-6", order.getString("app_order_id"));
        assertEquals("600", order.getString("price"));

        JSONObject unknown = orderStatus("QY0");
        // An unknown id gets code 6 and no data object.
        assertEquals(6, unknown.getInt("code"));
        assertFalse(unknown.has("data"));
    }
}
