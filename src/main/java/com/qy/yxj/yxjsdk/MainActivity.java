/*
 * Unity player activity that bridges the game to the Qy SDK: Unity calls the public methods
 * (doLogin, pay, submitExtraData and others), and SDK results come back through four notifier
 * objects that forward them to the SDKCallBack GameObject. Login and account switch set uid,
 * logout clears it, and pay reads it. submitExtraData fills the role fields that pay later copies
 * into the order. pay stores prePayInfo, which the pay callbacks echo back. initSdk registers the
 * notifiers from onCreate, and every lifecycle callback is forwarded to the SDK singleton.
 */
package com.qy.yxj.yxjsdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.valrelio.game.gather.qysdk.QySdk;
import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.bean.QyUserInfo;
import com.valrelio.game.gather.qysdk.http.QyException;
import com.valrelio.game.gather.qysdk.notifier.QyInitNotifier;
import com.valrelio.game.gather.qysdk.notifier.QyLoginNotifier;
import com.valrelio.game.gather.qysdk.notifier.QyLogoutNotifier;
import com.valrelio.game.gather.qysdk.notifier.QyPayNotifier;
import com.valrelio.game.gather.qysdk.util.QYLogUtil;
import com.valrelio.sdk.qyanalysis.QYAnalysis;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

public class MainActivity extends UnityPlayerActivity{
    public static final int kInitPermissionRequestCode = 10086;

    //游戏基本数据
    private String currentCharacterName = "";	//角色名称
    /**
     * Until submitExtraData supplies values, the role fields stay empty, the level stays "1" and
     * the balance "0", and pay sends them as they stand.
     */
    private String currentZoneid = "";		  	//区服ID
    private String currentZonename = "";		//区服名称
    private String currentCharacterLev = "1";	//角色等级
    private String currentBalancenum = "0";		//游戏币余额

    /**
     * SDK auth value from the last login or account switch. It is null before login and after
     * logout, and pay passes it as the order's user.
     */
    private String uid;
    /**
     * Set by pay just before the SDK call, in the form "price,orderId,userId". The pay callbacks
     * echo it to Unity so the game can match the result to its order; it keeps the last order's
     * value until the next pay.
     */
    private String prePayInfo = null;

    /**
     * Init results are only logged; nothing is sent to Unity.
     */
    private QyInitNotifier mInitNotifier = new QyInitNotifier() {

        @Override
        public void onSuccess() {
            QYLogUtil.v("init --> onSuccess  ");

        }

        @Override
        public void onFailed(String message) {
            QYLogUtil.v("init --> onFailed  " + message);
        }
    };

    /**
     * Success and account switch both send "userid:X,token:X" with the same auth value in both
     * slots, e.g. auth abc gives "userid:abc,token:abc". Cancel sends nothing to Unity, and
     * failure sends an empty parameter.
     */
    private QyLoginNotifier mLoginNotifier = new QyLoginNotifier() {

        @Override
        public void onSuccess(QyUserInfo userInfo) {
            Log.d(getPackageName(), "登录成功");

            uid = userInfo.getQyAuth();

            SendUnityMessage("OnSDKLoginSuccess", "userid:" + uid + ",token:" + uid);
        }

        @Override
        public void onCancel() {
            Log.d(getPackageName(), "登录取消");
        }

        @Override
        public void onFailed(int resultCode, String message) {
            Log.d(getPackageName(), "登录失败");
            SendUnityMessage("OnSDKLoginFailed", "");
        }

        @Override
        public void onUserChanged(QyUserInfo userInfo) {
            Log.d(getPackageName(), "切换账号成功");
            uid = userInfo.getQyAuth();

            SendUnityMessage("OnSDKSwitchAccountSuccess", "userid:" + uid + ",token:" + uid);
        }
    };

    /**
     * A successful logout clears uid, so getUserName returns null afterwards; a failed logout only
     * shows a toast.
     */
    private QyLogoutNotifier mLogoutNotifier = new QyLogoutNotifier() {

        @Override
        public void onSuccess() {
            uid = null;
            SendUnityMessage("OnSDKLogout", "success");
            Toast.makeText(MainActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(String message) {
            Toast.makeText(MainActivity.this, "注销失败： " + message, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Success, cancel and failure forward prePayInfo to Unity under different method names.
     * Paying, invalid token and invalid login only show toasts, so the game is not told about
     * them.
     */
    private QyPayNotifier mPayNotifier = new QyPayNotifier() {

        @Override
        public void onSuccess() {
            SendUnityMessage("OnPaySuccess", prePayInfo);
            Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPaying() {
            Toast.makeText(MainActivity.this, "支付进行中", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel() {
            SendUnityMessage("OnPayCancel", prePayInfo);
            Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(QyException ex) {
            SendUnityMessage("OnPayFailed", prePayInfo);
            Toast.makeText(MainActivity.this, "支付失败: " + ex.getMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onInvalidToken() {
            Toast.makeText(MainActivity.this, "token已失效，请重新下订单", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onInvalidLogin() {
            Toast.makeText(MainActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();

        }

    };

    /**
     * defaultVal comes back for a missing key, and when the lookup throws, such as when the app
     * has no meta-data block.
     */
    public final int tryGetApplicationMetaDataIntValue(String key, int defaultVal)
    {
        int result = defaultVal;
        try
        {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getInt(key, defaultVal);
            Log.d(getPackageName(), "getApplicationMetaData : " + key + " -> " + result);
        }
        catch (Exception e)
        {
            result = defaultVal;
        }
        return result;
    }

    /**
     * Returns null when the key is absent, when the value is not a string, or when the lookup
     * throws; callers treat null as not set.
     */
    public final String tryGetApplicationMetaDataStringValue(String key)
    {
        String result = null;
        try
        {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getString(key);
            Log.d(getPackageName(), "getApplicationMetaData : " + key + " -> " + result);
        }
        catch (Exception e)
        {
            result = null;
        }
        return result;
    }

    final public String getImei()
    {
        TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        return TelephonyMgr.getDeviceId();
    }

    /**
     * getAppId and getChannel both read integer manifest meta-data and return 0 when it is absent
     * or unreadable.
     */
    final public int getAppId()
    {
        return tryGetApplicationMetaDataIntValue("appId", 0);
    }

    final public int getChannel()
    {
        return tryGetApplicationMetaDataIntValue("channelId", 0);
    }

    final public String getChannelName()
    {
        // 优先从Mainfest文件中取QY渠道名字  其次从Mainfest文件中取渠道ID
        String channelName = tryGetApplicationMetaDataStringValue("QYPlatform");
        // Without QYPlatform, the numeric channel id is used as text: channelId 12 gives "12", and
        // with neither key present the result is "0".
        if (channelName == null)
        {
            int channelId = getChannel();
            channelName = String.valueOf(channelId);
        }

        return channelName;
    }

    /**
     * Packs the battery percentage into the high 16 bits and a Wi-Fi signal level from 0 to 4 into
     * the low bits. For example, 80% battery with level 3 returns (80<<16)|3 = 5242883. The
     * battery part stays 79 when level or scale is not positive.
     */
    final public int getBatteryAndNetState()
    {
        int batteryState = 79;
        int wifiState = 0;

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery intent returns the last broadcast
        // without subscribing to further updates.
        Intent batteryStatus = registerReceiver(null, ifilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

        if (level > 0 && scale > 0)
        {
            // Level 45 on a scale of 50 gives 90.
            batteryState = (level * 100) / scale;
        }

        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifiManager.getConnectionInfo();
        // A null BSSID means no access point is associated, so the Wi-Fi part stays 0.
        if(winfo.getBSSID() != null)
        {
            wifiState = WifiManager.calculateSignalLevel(winfo.getRssi(), 5);
        }

        return (batteryState << 16) | wifiState;
    }

    /**
     * copyStreamingAssets and loadStreamingAssets let Unity reach AssetsHelper through the
     * activity instance, passing it as the Context.
     */
    final public boolean copyStreamingAssets(String oldPath, String newPath)
    {
        return AssetsHelper.CopyAssets(this, oldPath, newPath);
    }

    final public byte[] loadStreamingAssets(String oldPath)
    {
        return AssetsHelper.LoadAssets(this, oldPath);
    }

    /**
     * This overload targets any GameObject, while the two-argument form below always targets
     * SDKCallBack.
     */
    protected final void SendUnityMessage(String gameObject, String methodName, String param)
    {
        UnityPlayer.UnitySendMessage(gameObject, methodName, param);
    }

    /**
     * Every SDK callback goes to the SDKCallBack GameObject, and methodName is the method invoked
     * there.
     */
    protected final void SendUnityMessage(String methodName, String param)
    {
        UnityPlayer.UnitySendMessage("SDKCallBack", methodName, param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Runs after super.onCreate has set up the Unity player, and registers the notifiers that
        // login, logout and pay report to.
        initSdk();
    }

    /**
     * Each lifecycle and system callback calls the superclass first, then forwards the same event
     * to the SDK singleton.
     */
    @Override
    protected void onStart() {
        super.onStart();
        QySdk.getInstance().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QySdk.getInstance().newIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QySdk.getInstance().restart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QySdk.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QySdk.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        QySdk.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QySdk.getInstance().destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QySdk.getInstance().activityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QySdk.getInstance().configurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QySdk.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed and handed to the SDK's exit flow instead of the default handling;
            // other keys fall through to the Unity player.
            case KeyEvent.KEYCODE_BACK:
                QySdk.getInstance().exit(this);
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The result arrives asynchronously through mLoginNotifier, not as a return value.
     */
    public void doLogin() {
        QySdk.getInstance().login();
    }

    public void doLogout() {
        QySdk.getInstance().logout();
    }

    /**
     * Returns the SDK auth value stored at login, not a role name; it is null while logged out.
     */
    public String getUserName() {
        return uid;
    }

    /**
     * Reads the GameName manifest meta-data and falls back to an empty string so the pay order
     * never gets null here.
     */
    public String getGameName() {
        String gamename = tryGetApplicationMetaDataStringValue("GameName");
        if (gamename == null)
            gamename = "";

        return gamename;
    }

    /**
     * Parses comma-separated key:value pairs; "rolename:Hero,zoneid:3" puts both pairs in the map
     * and updates the two role fields. A pair that does not split into exactly two parts on ':' is
     * skipped, and a repeated key keeps its last value. The whole map, including keys OnUpdateData
     * ignores, goes to the SDK.
     */
    public void submitExtraData(String data) {
        HashMap<String, String> cacheSubmitExtraData = new HashMap<String, String>();
        String[] dataArray = data.split(",");
        for (int i = 0; i < dataArray.length; i++) {
            String curArray = dataArray[i];
            String[] kv = curArray.split(":");
            if (kv != null && kv.length == 2) {
                cacheSubmitExtraData.put(kv[0], kv[1]);
                OnUpdateData(kv[0], kv[1]);
            }
        }

        QySdk.getInstance().updateUserInfo(cacheSubmitExtraData);
    }

    /**
     * Key matching ignores case, so "RoleName" also sets the name. Unknown keys change no field.
     */
    private void OnUpdateData(String key, String value)
    {
        if ("rolename".equalsIgnoreCase(key))
        {
            currentCharacterName = value;
        }
        else if ("zoneid".equalsIgnoreCase(key))
        {
            currentZoneid = value;
        }
        else if ("zonename".equalsIgnoreCase(key))
        {
            currentZonename = value;
        }
        else if ("rolelevel".equalsIgnoreCase(key))
        {
            currentCharacterLev = value;
        }
        else if ("balancenum".equalsIgnoreCase(key))
        {
            currentBalancenum = value;
        }
    }

    /**
     * Builds the SDK order from the current uid, the cached role fields and the arguments, with
     * goodsPrice passed as text in two slots. prePayInfo is set after the order is built and
     * before the SDK call, so price 600, order A1 and user 7 give "600,A1,7" for the callbacks.
     */
    public void pay(String productId, String goodsName, long goodsPrice, String orderId, String userId, String attach)
    {
        String curUid = this.getUserName();

        QyOrderInfo orderInfo = QyOrderInfo.create(
                curUid,
                String.valueOf(goodsPrice),
                goodsName,
                productId,
                attach,
                getGameName(),
                currentCharacterName,
                userId,
                orderId,
                String.valueOf(goodsPrice),
                "1",
                currentBalancenum,
                currentCharacterLev,
                currentZoneid,
                currentZonename,
                "0",
                "无");


        prePayInfo = String.valueOf(goodsPrice)+","+orderId+","+userId;
        QySdk.getInstance().pay(orderInfo);
    }

    /**
     * Sends an analytics event tagged with the channel from getChannelName, which is the
     * QYPlatform name or else the numeric channel id.
     */
    public void reportBI(String nodename, String customInfo)
    {
        QYAnalysis.report(this, nodename, getChannelName(), customInfo, null);
    }

    /**
     * Binds the SDK to this activity with the init notifier, then registers the login, logout and
     * pay notifiers whose callbacks drive the Unity messages.
     */
    private void initSdk() {

        QySdk.getInstance().actInit(this, mInitNotifier);

        QySdk.getInstance().setLoginNotifier(mLoginNotifier);
        QySdk.getInstance().setLogoutNotifier(mLogoutNotifier);
        QySdk.getInstance().setPayNotifier(mPayNotifier);

    }
}
