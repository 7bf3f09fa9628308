/*
 * Covers login with QyServer running and stopped, account switching, and logout. Results are read
 * from the Unity callback lines and the activity's user name.
 */
package com.qy.yxj.yxjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.rhsdk.RhSDK;
import com.rhsdk.platform.RhPlatform;
import com.valrelio.game.gather.qysdk.util.QYUsualUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void loginSendsIssuedAuthAndSavesRhUid() throws Exception {
        String auth = login();
        // The server issues a 32-character auth, which becomes the user name; the uid that
        // QYUsualUtil stored must equal RhSDK's token uid.
        assertEquals(32, auth.length());
        assertEquals(auth, activity.getUserName());
        assertEquals(String.valueOf(RhSDK.getInstance().getToken().getRhSdkUid()), QYUsualUtil.fetchPlatformUid(activity));
    }

    @Test
    public void loginWithServerDownFailsWithEmptyParam() throws Exception {
        stopServer();
        activity.doLogin();
        // With the server stopped, the failure callback carries an empty parameter and no user is
        // kept.
        assertEquals("", awaitUnity("OnSDKLoginFailed"));
        assertNull(activity.getUserName());
    }

    @Test
    public void switchAccountSendsTheNewSessionsAuth() throws Exception {
        String first = login();
        RhPlatform.getInstance().switchAccount(activity);
        String param = awaitUnity("OnSDKSwitchAccountSuccess");
        String auth = param.substring("userid:".length(), param.indexOf(','));
        // Switching must produce a new auth, used as both userid and token.
        assertNotEquals(first, auth);
        assertEquals("userid:" + auth + ",token:" + auth, param);
        assertEquals(auth, activity.getUserName());
    }

    @Test
    public void logoutClearsUserAndToasts() throws Exception {
        login();
        activity.doLogout();
        assertEquals("success", awaitUnity("OnSDKLogout"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getUserName());
    }
}
