/*
 * Checks that role data from submitExtraData reaches RhPlatform with parsed fields and a current
 * timestamp, and is refused before login. It also checks that BI events reach QyServer, or reach
 * the callback when the server is down. BI reports run on a plain thread, so these tests poll or
 * wait on a latch instead of idling the looper.
 */
package com.qy.yxj.yxjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valrelio.sdk.qyanalysis.QYAnalysis;
import com.valrelio.sdk.qyanalysis.QYApiException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qyserver.QyServer;

public class ReportTest extends AppTestBase {

    /**
     * Extracts the seconds value after "Time=" from a RhPlatform entry; a missing value fails the
     * test.
     */
    private static long reportedTime(String report) {
        Matcher time = Pattern.compile("Time=(\\d+)").matcher(report);
        assertTrue(report, time.find());
        return Long.parseLong(time.group(1));
    }

    @Test
    public void roleDataIsParsedAndReportedWithTheCurrentTime() throws Exception {
        login();
        long before = System.currentTimeMillis() / 1000;
        activity.submitExtraData("type:createRole,roleid:7,rolename:Ann,rolelevel:1,vip:0,gender:男,zoneid:3,zonename:S3,balancenum:100");
        activity.submitExtraData("type:levelUp,roleid:7,rolename:Ann,rolelevel:2,vip:0,gender:女,zoneid:3,zonename:S3,balancenum:90");
        long after = System.currentTimeMillis() / 1000;
        // login() cleared the log, so the first two RhPlatform entries are these two role events.
        String created = logs("RhPlatform").get(0);
        String levelled = logs("RhPlatform").get(1);

        // gender 男 must appear as roleGender=0 and 女 as 1 in the logged RoleInfo.
        assertTrue(created, created.startsWith("createNewRole RoleInfo{moneyNum=100, roleID=7, roleName=Ann, "
                + "roleLevel=1, vip=0, roleGender=0, serverID=3, serverName=S3,"));
        assertTrue(levelled, levelled.startsWith("roleLevelUp RoleInfo{moneyNum=90, roleID=7, roleName=Ann, "
                + "roleLevel=2, vip=0, roleGender=1, serverID=3,"));
        for (String report : new String[]{created, levelled}) {
            long time = reportedTime(report);
            // All values are truncated seconds, so each reported time must fall within the window
            // read around the two calls.
            assertTrue(report, time >= before && time <= after);
        }
    }

    @Test
    public void roleDataBeforeLoginOnlyToasts() {
        activity.submitExtraData("type:createRole,roleid:7,rolename:Ann,rolelevel:1,vip:0,gender:男,zoneid:3,zonename:S3,balancenum:100");
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        // Only the toast results; no RoleInfo entry may appear.
        assertFalse(String.join("\n", logs("RhPlatform")).contains("RoleInfo"));
    }

    @Test
    public void biReportReachesTheAnalysisServer() throws Exception {
        QyServer.reports.clear();
        activity.reportBI("enterGame", "first entry");
        // Polls for up to about 10 s until QyServer has recorded a report.
        for (int i = 0; i < 500 && QyServer.reports.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Map<String, String> report = QyServer.reports.get(0);
        assertEquals("enterGame", report.get("node"));
        assertEquals(activity.getChannelName(), report.get("channel"));
        assertEquals("first entry", report.get("info"));
        // The package value comes from context.getPackageName().
        assertEquals("com.qy.yxj.yxjsdk", report.get("package"));
    }

    @Test
    public void biReportWithServerDownReachesTheCallback() throws Exception {
        stopServer();
        final QYApiException[] failure = new QYApiException[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Called directly so the failure callback can be observed; it runs on the worker thread,
        // hence the latch.
        QYAnalysis.report(activity, "enterGame", "YUEYOU", "x", new QYAnalysis.ReportCallback() {
            @Override
            public void onSuccess(String response) {
                done.countDown();
            }

            @Override
            public void onFailure(QYApiException e) {
                failure[0] = e;
                done.countDown();
            }
        });
        // 15 s exceeds the 10 s connect timeout, so even a connection that times out reaches the
        // callback in time.
        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertNotNull(failure[0]);
    }
}
