package com.qy.yxj.yxjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrelio.game.gather.qysdk.callback.QyLoginCallback;
import com.valrelio.game.gather.qysdk.util.Constants;
import com.valrelio.game.gather.qysdk.util.QYUsualUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;

public class UsualUtilTest extends AppTestBase {

    @Test
    public void helperRules() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        long tomorrow = midnight.getTimeInMillis();
        assertTrue(QYUsualUtil.isToday(today));
        assertTrue(QYUsualUtil.isToday(tomorrow - 1));
        assertFalse(QYUsualUtil.isToday(today - 1));
        assertFalse(QYUsualUtil.isToday(tomorrow));

        assertTrue(QYUsualUtil.isPhone("13800000000"));
        assertTrue(QYUsualUtil.isPhone("17912345678"));
        assertFalse(QYUsualUtil.isPhone("16800000000"));
        assertFalse(QYUsualUtil.isPhone("1380000000"));
        assertFalse(QYUsualUtil.isPhone(""));

        assertEquals("¥19.99", QYUsualUtil.formatPrice(1999));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", QYUsualUtil.md5("abc"));
        assertTrue(QYUsualUtil.udid().matches("[0-9a-f]{32}"));
        assertEquals(QYUsualUtil.udid(), QYUsualUtil.udid());
    }

    @Test
    public void userParamsWithTimeAreSignedAndAccepted() throws Exception {
        final String[] answer = new String[1];
        QYUsualUtil.getUserParams(Constants.YUEYOU_QENG_PRIVATE_KEY, "19", Constants.YUEYOU_QENG_APPID, "t-1", "42",
                String.valueOf(System.currentTimeMillis() / 1000), new QyLoginCallback() {
                    @Override
                    public void loginCallback(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void failed(Exception e) {
                        answer[0] = e.toString();
                    }
                });
        JSONObject json = new JSONObject(awaitAnswer(answer));
        assertEquals(answer[0], 0, json.getInt("code"));
        assertEquals("42", json.getJSONObject("data").getString("uid"));
    }
}
