/*
 * Connects the game's generic SDK bridge to the RhPlatform channel SDK for login, account
 * switching, payment, role reporting, exit and Activity lifecycle forwarding. actInit must run
 * before anything else. It forwards onCreate, stores the Activity that every later RhPlatform call
 * uses, and registers the listeners before starting platform init. A login or switch yields a
 * token and uid, which doPcLogin sends to the game server; on code 0 the returned auth is handed
 * back on the UI thread. A payment first asks the server for a cpOrderId, then builds PayParams
 * and calls RhPlatform.pay, and the pay listener forwards the result.
 */
package com.valrelio.game.gather.yueyousdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.valrelio.game.gather.qysdk.QySdkBridge;
import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.bean.QyUserInfo;
import com.valrelio.game.gather.qysdk.callback.QyLoginCallback;
import com.valrelio.game.gather.qysdk.callback.QyPayCallback;
import com.valrelio.game.gather.qysdk.http.QyException;
import com.valrelio.game.gather.qysdk.util.Constants;
import com.valrelio.game.gather.qysdk.util.QYLogUtil;
import com.valrelio.game.gather.qysdk.util.QYUsualUtil;
import com.rhsdk.PayParams;
import com.rhsdk.RhSDK;
import com.rhsdk.RhToken;
import com.rhsdk.data.RoleInfo;
import com.rhsdk.platform.RhExitListener;
import com.rhsdk.platform.RhInitListener;
import com.rhsdk.platform.RhLoginListener;
import com.rhsdk.platform.RhLogoutListener;
import com.rhsdk.platform.RhPayListener;
import com.rhsdk.platform.RhPlatform;
import com.rhsdk.platform.RhSwitchAccountListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 厂商SDK对接类
 */
public class QyBridgeYueYou extends QySdkBridge {

    private Application mApplication;
    /**
     * Set only by actInit. Every RhPlatform call, Toast and runOnUiThread in this class uses it,
     * so it is null until actInit has run.
     */
    private Activity mActivity;

    @Override
    public void appInit(Application application) {
        mApplication = application;
    }

    @Override
    public void actInit(Activity activity) {
        // onCreate is forwarded before the Activity is stored and before initSDK, so the platform
        // sees creation ahead of listener registration and init.
        RhPlatform.getInstance().onCreate(activity);

        mActivity = activity;

        // Registers every listener and then calls RhPlatform init. mActivity must already be
        // assigned because init and the listeners read it.
        initSDK();
    }

    @Override
    public void login() {
        // Nothing is returned; the outcome arrives later through the login listener registered in
        // initSDK.
        RhPlatform.getInstance().login(mActivity);
    }

    @Override
    public void logout() {
        RhPlatform.getInstance().logout(mActivity);
    }

    @Override
    public void pay(QyOrderInfo qyOrderInfo) {
        // Payment is two-stage: the server creates the order first, and only a code-0 reply leads
        // on to RhPlatform.pay through doPay.
        createOrder(qyOrderInfo);
    }

    @Override
    public void exit(final Activity activity) {
        // When the platform supplies its own exit dialog, exit is delegated to it. Otherwise the
        // game's confirmation dialog is shown, and its neutral button calls the same platform
        // exit.
        boolean hasExitGameDialog = RhPlatform.getInstance().hasExitGameDialog();
        if (hasExitGameDialog) {
            RhPlatform.getInstance().exit(activity);
        } else {
            showGameExitDialog(activity);
        }
    }

    //-------------ActivityLifeManager------------------//
    @Override
    public void start() {
        // Each lifecycle hook calls the superclass first and then forwards to RhPlatform with the
        // stored Activity; destroy only forwards.
        super.start();
        RhPlatform.getInstance().onStart(mActivity);
    }

    @Override
    public void destroy() {
        RhPlatform.getInstance().onDestroy(mActivity);
    }

    @Override
    public void resume() {
        super.resume();
        RhPlatform.getInstance().onResume(mActivity);
    }

    @Override
    public void stop() {
        super.stop();
        RhPlatform.getInstance().onStop(mActivity);
    }

    @Override
    public void restart() {
        super.restart();
        RhPlatform.getInstance().onRestart(mActivity);
    }

    @Override
    public void pause() {
        super.pause();
        RhPlatform.getInstance().onPause(mActivity);
    }

    @Override
    public void newIntent(Intent intent) {
        super.newIntent(intent);
        RhPlatform.getInstance().onNewIntent(mActivity, intent);
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        super.activityResult(requestCode, resultCode, data);
        RhPlatform.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void configurationChanged(Configuration newConfig) {
        super.configurationChanged(newConfig);
        RhPlatform.getInstance().onConfigurationChanged(mActivity, newConfig);
    }

    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.requestPermissionsResult(requestCode, permissions, grantResults);
        RhPlatform.getInstance().onRequestPermissionResult(mActivity, requestCode, permissions, grantResults);
    }
    //-------------ActivityLifeManager------------------//

    @Override
    public void updateUserInfo(Map<String, String> extraData) {
        // The type value selects the report: createRole, levelUp or enterServer, and any other
        // value is ignored. Each branch builds a RoleInfo through gameRoleInfo, which returns null
        // when no one is logged in, so nothing is reported then.
        QYLogUtil.d("updateUserInfoType-->" + extraData.get("type"));
        if (extraData.get("type").equals("createRole")) {
            RoleInfo roleInfo = gameRoleInfo(extraData);
            if (roleInfo != null) {
                // The Unix time in seconds.
                roleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000);
                RhPlatform.getInstance().createNewRole(mActivity, roleInfo);
                QYLogUtil.d("createNewRole-->上报完成");
            }
        } else if (extraData.get("type").equals("levelUp")) {
            RoleInfo roleInfo = gameRoleInfo(extraData);
            if (roleInfo != null) {
                // Integer division drops the milliseconds, for example 1,700,000,000,999 ms
                // becomes 1,700,000,000 s.
                roleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
                RhPlatform.getInstance().roleLevelUp(mActivity, roleInfo);
                QYLogUtil.d("roleLevelUp-->上报完成");
            }
        } else if (extraData.get("type").equals("enterServer")) {
            RoleInfo roleInfo = gameRoleInfo(extraData);
            if (roleInfo != null) {
                roleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
                RhPlatform.getInstance().enterGame(mActivity, roleInfo);
                QYLogUtil.d("enterServer-->进入游戏");
            }
        }
    }

    /**
     * 设置和sdk相关的CP监听
     */
    private void initSDK() {
        // Init results go to the inherited initSuccess and initFailed. Init itself is started only
        // at the end of this method, once all listeners are set.
        RhPlatform.getInstance().setInitListener(new RhInitListener() {
            @Override
            public void onSuccess() {
                initSuccess();
            }

            @Override
            public void onFailed(String s) {
                initFailed(s);
            }
        });

        RhPlatform.getInstance().setLogoutListener(new RhLogoutListener() {

            @Override
            public void onSuccess() {
                logoutSuccess();
            }

            @Override
            public void onFailed(String s) {
                logoutFailed(s);
            }
        });

        RhPlatform.getInstance().setLoginListener(new RhLoginListener() {
            //这里获取token值
            @Override
            public void onSuccess(RhToken data) {
                // Only the token and uid are used further; the user name is just logged. Type 1
                // marks this as a first login for doLoginSuccess.
                final String token = data.getToken();
                final long userId = data.getRhSdkUid();
                final String userName = data.getUsername();
                QYLogUtil.d("userId====" + userId + "---userName====" + userName);
                doPcLogin(token, userId, 1);
            }

            @Override
            public void onFailed(String s) {
                loginFailed(new QyException(s));
            }

            @Override
            public void onCancel() {
                loginCancel();
            }
        });

        RhPlatform.getInstance().setSwitchAccountListener(new RhSwitchAccountListener() {
            @Override
            public void onSuccess(RhToken data) {
                // The switch goes through the same server check with type 2, so a verified switch
                // is reported as userChangedSuccess rather than loginSuccess.
                String token = data.getToken();
                long userId = data.getRhSdkUid();
                doPcLogin(token, userId, 2);
            }

            @Override
            public void onFailed(String s) {
            }

            @Override
            public void onCancel() {
                showMsg("切换账号取消\n");
            }
        });

        RhPlatform.getInstance().setPayListener(new RhPayListener() {
            @Override
            public void onSuccess() {
                // Payment outcomes are forwarded one-to-one to the bridge's paySuccess, payFailed
                // and payCancel.
                paySuccess();
            }

            @Override
            public void onFailed(String s) {
                payFailed(new QyException(s));
            }

            @Override
            public void onCancel() {
                payCancel();
            }
        });

        RhPlatform.getInstance().setExitListener(new RhExitListener() {
            @Override
            public void onSuccess() {
                // A platform-confirmed exit finishes the Activity and then ends the process with
                // status 0.
                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String s) {
            }
        });
        // Called last so that the init result reaches the listener registered above.
        RhPlatform.getInstance().init(mActivity);
    }

    /**
     * 验证token
     */
    private void doPcLogin(String token, long userId, final int type) {
        // The platform uid is sent as a decimal string. The token is checked by the game server,
        // not trusted locally. The uid is saved for the pay request's account_id.
        QYUsualUtil.savePlatformUid(mActivity, String.valueOf(userId));
        // The private key, channel code "19" and app id are sent along with the token and uid. The
        // JSON reply's code 0 means the server accepted the login, and its data object carries the
        // auth value.
        QYUsualUtil.getUserParams(Constants.YUEYOU_QENG_PRIVATE_KEY, "19", Constants.YUEYOU_QENG_APPID, token, String.valueOf(userId), new QyLoginCallback() {
            @Override
            public void loginCallback(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        JSONObject loginData = jsonObject.optJSONObject("data");
                        doLoginSuccess(loginData, type);
                    } else {
                        // A nonzero code, or a reply that fails to parse as JSON, goes to failed,
                        // which reports loginFailed wrapped in a QyException.
                        failed(new QyException(jsonObject));
                    }
                } catch (JSONException e) {
                    failed(e);
                }
            }

            @Override
            public void failed(Exception e) {
                loginFailed(new QyException(e));
            }
        });
    }

    private void showMsg(final String msg) {
        // Runs on whatever thread calls showMsg and uses the stored Activity as context.
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    private RoleInfo gameRoleInfo(Map<String, String> info) {
        RoleInfo roleInfo = null;
        // A null token from RhSDK means no logged-in user. A message is shown and null is
        // returned, and the callers in updateUserInfo then skip the report.
        if (RhSDK.getInstance().getToken() == null) {
            showMsg("用户未登录");
        } else {
            roleInfo = new RoleInfo();
            // 玩家拥有的金钱数量
            roleInfo.setMoneyNum(Integer.parseInt(info.get("balancenum")));

            // 角色ID
            roleInfo.setRoleID(info.get("roleid"));

            // 角色名字
            roleInfo.setRoleName(info.get("rolename"));

            // 角色等级
            roleInfo.setRoleLevel(info.get("rolelevel"));

            // vip等级
            roleInfo.setVip(info.get("vip"));

            // 角色性别：男为0，其他为1
            if (info.get("gender").equals("男")) {
                roleInfo.setRoleGender(0);
            } else {
                roleInfo.setRoleGender(1);
            }

            // 游戏区服ID
            roleInfo.setServerID(Integer.parseInt(info.get("zoneid")));

            // 游戏区服名称
            roleInfo.setServerName(info.get("zonename"));

            // 好友关系列表
            JSONArray friendlist = new JSONArray();
            // The friend list is a two-entry JSON array: the first entry holds the role id with 无
            // in its other fields, the second is an empty object. It is stored on the RoleInfo as
            // a string.
            JSONObject person1 = new JSONObject();
            JSONObject person2 = new JSONObject();
            try {
                person1.put("roleid", info.get("roleid"));
                person1.put("intimacy", "无");
                person1.put("nexusid", "无");
                person1.put("nexusname", "无");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            friendlist.put(person1).put(person2);

            // 角色职业类型ID
            roleInfo.setProfessionID(info.get("professionid"));

            // 角色职业类型
            roleInfo.setProfessionName(info.get("profession"));

            // 战斗力
            roleInfo.setPower(info.get("power"));

            // 所在帮派ID
            roleInfo.setPartyID(info.get("partyid"));

            // 所在帮派名称
            roleInfo.setPartyName(info.get("partyname"));

            // 帮派内角色ID
            roleInfo.setPartyRoleId(info.get("partyroleid"));

            // 帮派内角色名称
            roleInfo.setPartyRoleName(info.get("partyrolename"));

            // 帮主ID
            roleInfo.setPartyMasterID("无");

            // 帮主名称
            roleInfo.setPartyMasterName("无");

            roleInfo.setFriendList(friendlist.toString());
        }
        return roleInfo;
    }

    //创建订单
    private void createOrder(final QyOrderInfo orderInfo) {
        // The server builds the order from orderInfo, and the cpOrderId in its data object becomes
        // the platform order id.
        QYUsualUtil.getPayParams(orderInfo, mActivity, Constants.YUEYOU_QENG_PRIVATE_KEY, "19", Constants.YUEYOU_QENG_APPID, new QyPayCallback() {
            @Override
            public void payCallback(String response) {
                // doPay runs inside this try. Any exception from parsing the reply, a missing data
                // object, or number parsing in buildOrderInfo is caught and reported as payFailed.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        JSONObject orderData = jsonObject.optJSONObject("data");
                        String cpOrderId = orderData.optString("cpOrderId");
                        doPay(orderInfo, cpOrderId);
                    } else {
                        failed(new QyException(jsonObject));
                    }
                } catch (Exception e) {
                    failed(e);
                }
            }

            @Override
            public void failed(Exception e) {
                payFailed(new QyException(e));
            }
        });
    }

    private PayParams buildOrderInfo(QyOrderInfo orderInfo, String cpOrderId) {

        // Every order field arrives as a string. price, count, balance and roleLevel are parsed
        // without fallbacks, so an empty value throws, and the catch in createOrder turns that
        // into payFailed.
        String price = orderInfo.getPrice();
        String count = orderInfo.getCount();
        String balance = orderInfo.getBalance();

        String productId = orderInfo.getProductId();
        String productName = orderInfo.getProductName();
        String productDesc = orderInfo.getProductDesc();

        String appUserId = orderInfo.getAppUserId();
        String roleLevel = orderInfo.getRoleLevel();
        String roleName = orderInfo.getAppUserName();

        String serverId = orderInfo.getServerId();
        String serverName = orderInfo.getServerName();
        String vip = orderInfo.getVip();

        String amount = orderInfo.getAmount();
        // TextUtils.isEmpty treats null and "" alike, so an absent amount becomes "0" and
        // setAmount gets 0.0 instead of Double.valueOf throwing.
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }

        // Amount and price are divided by 100 to give yuan, for example amount "648" becomes 6.48
        // and price "600" becomes 6.0f. Count and balance are whole numbers passed on unchanged.
        PayParams payParam = new PayParams();

        // 订单总金额(单位：元)
        payParam.setAmount(Double.valueOf(amount) / 100);

        //道具价格 单位元
        payParam.setPrice(Float.valueOf(price) / 100);
        //道具数量
        payParam.setCount(Integer.parseInt(count));
        // 游戏币的余额
        payParam.setCoinNum(Integer.parseInt(balance));

        //游戏道具ID
        payParam.setProductId(productId);
        //道具名称
        payParam.setProductName(productName);
        // 游戏道具描述
        payParam.setProductDesc(productDesc);

        // 游戏角色ID
        payParam.setRoleId(appUserId);
        //角色等级
        payParam.setRoleLevel(Integer.parseInt(roleLevel));
        //角色名称
        payParam.setRoleName(roleName);
        // 游戏区服ID
        payParam.setServerId(serverId);
        // 游戏区服名称
        payParam.setServerName(serverName);

        payParam.setVip(vip);

        // CP订单号
        payParam.setCpOrderId(cpOrderId);
        return payParam;
    }

    //实际调用支付接口
    private void doPay(QyOrderInfo orderInfo, String cpOrderId) {
        PayParams payParams = buildOrderInfo(orderInfo, cpOrderId);
        if (payParams == null) {
            payFailed(new QyException("订单错误"));
            return;
        }
        // The result comes back through the pay listener registered in initSDK, not through this
        // call.
        RhPlatform.getInstance().pay(mActivity, payParams);
    }

    //这里返回的data是游戏服务器和用户验证完毕返回的
    private void doLoginSuccess(JSONObject loginData, final int type) {
        // Only the server's auth string is copied into QyUserInfo; optString yields an empty
        // string if auth is absent.
        QyUserInfo userInfo = new QyUserInfo();
        userInfo.setQyAuth(loginData.optString("auth"));
        // Reporting is posted to the UI thread. Type 1 reports a login, type 2 an account switch,
        // and any other value reports nothing.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    loginSuccess(userInfo);
                } else if (type == 2) {
                    userChangedSuccess(userInfo);
                }
            }
        });
    }

    /**
     * The positive button only closes the dialog, so play continues. The neutral button calls
     * platform exit, whose success listener finishes the Activity and the process. Failures while
     * building or showing the dialog are only printed.
     */
    private void showGameExitDialog(final Activity context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("退出确认");
            builder.setMessage("主公，现在还早，要不要再玩一会？");
            builder.setCancelable(true);
            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    RhPlatform.getInstance().exit(context);
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
