/*
 * Static helpers for an SDK layer: they read the channel enum from manifest meta-data, keep the
 * channel user id in default shared preferences, gather device identifiers and build fields, hash
 * strings, check dates and phone numbers, format prices and send three GET requests through
 * QYHttpUtils. Each request helper puts its arguments into a string map and passes that map, the
 * private key and a Constants URL to doGet, then forwards the raw response string or the exception
 * to the caller's callback. getPayParams reads the stored uid as account_id, so savePlatformUid
 * must run before it or an empty string is sent. The Android id, IMEI, MAC and version-name
 * lookups swallow exceptions and return null.
 */
package com.valrelio.game.gather.qysdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valrelio.game.gather.qysdk.QyPlatform;
import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.callback.QyLoginCallback;
import com.valrelio.game.gather.qysdk.callback.QyOrderStatusCallback;
import com.valrelio.game.gather.qysdk.callback.QyPayCallback;
import com.valrelio.game.gather.qysdk.http.QYHttpUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**公用工具类
 *
 */
public class QYUsualUtil {

    //从manifest中的meta-data获取当前渠道的id。
    public static QyPlatform getPlatform(Context context) {
        // The meta-data value must match a QyPlatform constant name exactly. A missing bundle, a
        // missing key or an unknown name all throw inside the try, and each surfaces as a
        // RuntimeException with the Chinese message, so a misconfigured channel package fails on
        // the first call.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String platformString = info.metaData.getString("QYPlatform");
            QYLogUtil.e("platformString   " + platformString);
            return QyPlatform.valueOf(platformString);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("渠道aar里面缺少对应的metaData值");
        }
    }

    /**从本地获取uid
     *
     */
    public static String fetchPlatformUid(Context activity) {
        // Returns an empty string, not null, when no uid has been saved under the key that
        // savePlatformUid writes.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return preferences.getString("platform_uid", "");
    }

    /**保存渠道用户 id
     *
     */
    public static void savePlatformUid(Context activity, String platform_uid) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putString("platform_uid", platform_uid);
        // commit writes synchronously, so the uid is stored before this method returns; its
        // boolean result is ignored.
        editor.commit();
    }

    /**获取游戏当前版本
     *
     * @param context 本地Context对象
     * @return 版本号
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名，0代表不需要额外的标志
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
        }
        // Stays null when the package lookup throws.
        return versionName;
    }

    /**生产10位随机字符
     *
     */
    public static String appR() {
        // Each of the 10 characters is drawn independently from these 36 lowercase letters and
        // digits, so characters may repeat and there are 36^10 possible results.
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**获取android ID
     *
     * @param context 本地Context对象
     * @return android ID or null
     *
     */
    public static String deviceAndroidId(Context context) {
        String androidId = null;
        try {
            // Any exception leaves androidId null.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    /**获取Imei
     *
     * @param context 本地Context对象
     * @return Imei or null
     *
     */
    public static String deviceImei(Context context) {
        String deviceImei = null;
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; if the call throws, the exception is
            // swallowed and null is returned.
            deviceImei = TelephonyMgr.getDeviceId();
        } catch (Exception e) {
        }
        return deviceImei;
    }

    /**获取Mac信息
     *
     * @param context 本地Context对象
     * @return Mac or null
     *
     */
    public static String deviceMac(Context context) {
        String deviceMac = null;
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Uses the application context for the Wi-Fi service; a null service or connection
            // info causes an exception that is swallowed, and null is returned.
            deviceMac = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }
        return deviceMac;
    }

    /**获取设备品牌信息
     *
     */
    public static String deviceBrand() {
        return Build.BRAND;
    }

    /**获取设备型号信息
     *
     */
    public static String deviceModel() {
        return Build.MODEL;
    }

    /**获取设备系统版本信息
     *
     */
    public static String deviceOs() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static String udid() {
        String upId = getUniquePsuedoID();
        // md5 already emits lowercase hex, so the result is 32 lowercase hex characters derived
        // from the UUID string.
        return md5(upId).toLowerCase();
    }

    private static String getUniquePsuedoID() {
        // Builds a 15-digit string: the prefix "35" followed by 13 digits, each the length of one
        // Build field modulo 10. For example, a BRAND of "google" (length 6) contributes the digit
        // 6. Devices whose fields have the same lengths produce the same string.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial = null;
        UUID deviceUuid;
        try {
            // SERIAL is read by reflection. If the field is missing, its value is null or access
            // throws, the literal "serial" is used instead. The UUID takes its high half from the
            // digit string's hashCode and its low half from the serial's hashCode.
            serial = Build.class.getField("SERIAL").get(null).toString();
            deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        } catch (Exception e) {
            serial = "serial";
            deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        }
        return deviceUuid.toString();
    }

    /**32位md5加密算法
     *
     * @param string 需要加密的string
     * @return 加密完成的结果
     *
     */
    public static String md5(String string) {
        // If MD5 is unavailable, the input is returned unchanged; a null input throws a
        // NullPointerException from getBytes, which this catch does not handle.
        String resultString = string;
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            hash = md.digest(string.getBytes());
            resultString = "";
            for (byte b : hash) {
                // Masking with 0xFF maps the signed byte to 0..255 so negative bytes do not
                // sign-extend. For example, byte -1 becomes "ff" and byte 10 becomes "a", which is
                // padded below to "0a". A 16-byte digest therefore yields 32 hex characters.
                String temp = Integer.toHexString(b & 0xFF);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                resultString += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }


    /**
     * "Yesterday at hour 24" rolls over to today at 00:00:00.000. The window runs from that time,
     * inclusive, to tomorrow at 00:00:00.000, exclusive.
     */
    public static boolean isToday(long timestamp) {
        Calendar yCal = Calendar.getInstance();
        yCal.add(Calendar.DAY_OF_MONTH, -1);
        yCal.set(Calendar.HOUR_OF_DAY, 24);
        yCal.set(Calendar.MINUTE, 0);
        yCal.set(Calendar.SECOND, 0);
        yCal.set(Calendar.MILLISECOND, 0);

        Calendar tCal = Calendar.getInstance();
        tCal.add(Calendar.DAY_OF_MONTH, 1);
        tCal.set(Calendar.HOUR_OF_DAY, 0);
        tCal.set(Calendar.MINUTE, 0);
        tCal.set(Calendar.SECOND, 0);
        tCal.set(Calendar.MILLISECOND, 0);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timestamp));

        // All three calendars use the default time zone, so the bounds are local midnights. For a
        // call made at 15:30, a timestamp of 23:59:59.999 the same day returns true, and one of
        // 00:00 the next day returns false.
        return !c.before(yCal) && c.before(tCal);
    }


    public static boolean isPhone(String phoneNumber) {
        // matches() needs the whole string to be 11 digits: a leading 1, a second digit from
        // {2,3,4,5,7,8}, then nine more. For example, "13800000000" passes, while "+8613800000000"
        // and "16000000000" fail.
        String telRegex = "[1][235874]\\d{9}";
        if (TextUtils.isEmpty(phoneNumber)) return false;
        else return phoneNumber.matches(telRegex);
    }

    public static String formatPrice(long price) {
        // The price is in hundredths and is divided as a float. For example, 1999 becomes
        // "¥19.99". String.format uses the default locale for the decimal separator.
        return String.format("¥%.2f", price / 100.0F);
    }

    public static boolean isRunningBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // KITKAT_WATCH is API 20, so this branch runs on API 21 and up. The app counts as
        // foreground if any process with foreground importance lists this package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        } else {
            // Older releases check only the single top task, and its top activity's package
            // decides the result.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                return false;
            }
        }
        // Reached when no foreground match was found, so the app is reported as in the background.
        return true;
    }


    /**获取用户信息所需参数
     *
     * @param privateKey   平台privateKey
     * @param channel      当前渠道id
     * @param qengAppId       青源gameId
     * @param token        当前渠道token
     * @param uid          当前渠道uid
     * @param callback     请求结果回调
     */
    public static void getUserParams(String privateKey, String channel, String qengAppId, String token, String uid, final QyLoginCallback callback) {
        // Sends no time field; the overload below is the same except that it adds one.
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("appid", qengAppId);
        params.put("token", token);
        params.put("uid", uid);

        // The response string goes to loginCallback unparsed, and any failure goes to failed.
        QYHttpUtils.doGet(privateKey, Constants.URL_USERINFO, params, new QYHttpUtils.RequestCallback<String>() {

            @Override
            public void success(String result) {
                callback.loginCallback(result);
            }

            @Override
            public void failure(Exception e) {
                callback.failed(e);
            }
        });

    }


    /**获取用户信息所需参数
     *
     * @param privateKey   平台privateKey
     * @param channel      当前渠道id
     * @param qengAppId       青源gameId
     * @param token        当前渠道token
     * @param uid          当前渠道uid
     * @param time         时间
     * @param callback     请求结果回调
     */
    public static void getUserParams(String privateKey, String channel, String qengAppId, String token, String uid, String time, final QyLoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("appid", qengAppId);
        params.put("token", token);
        params.put("uid", uid);
        // time is passed through exactly as the caller formatted it.
        params.put("time", time);

        QYHttpUtils.doGet(privateKey, Constants.URL_USERINFO, params, new QYHttpUtils.RequestCallback<String>() {

            @Override
            public void success(String result) {
                callback.loginCallback(result);
            }

            @Override
            public void failure(Exception e) {
                callback.failed(e);
            }
        });

    }


    /**创建订单所需参数
     *
     * @param orderInfo 下单所需数据 { 详情请查看 QyOrderInfo}
     * @param context   当前Context
     * @param privateKey     当前平台privateKey
     * @param channel   当前渠道id
     * @param qengAppId    青源gameId
     * @param callback  支付管理接口
     */
    public static void getPayParams(QyOrderInfo orderInfo, Context context, String privateKey, String channel, String qengAppId, final QyPayCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("appid", qengAppId);
        // Uses the uid saved by savePlatformUid, which is an empty string if none was saved.
        params.put("account_id", QYUsualUtil.fetchPlatformUid(context));
        params.put("auth", orderInfo.getQyAuth());
        params.put("app_user_id", orderInfo.getAppUserId());
        params.put("product_id", orderInfo.getProductId());
        params.put("app_username", orderInfo.getAppUserName());
        params.put("app_order_name", orderInfo.getProductName());
        params.put("app_order_id", orderInfo.getAppOrderId());
        // The order's amount string is sent as is; no unit conversion happens here.
        params.put("price", orderInfo.getAmount());
        params.put("app_notify_url", orderInfo.getNotifyUrl());
        // The raw create-order response is logged at verbose level and passed to payCallback
        // unparsed.
        QYHttpUtils.doGet(privateKey, Constants.URL_ORDER_CREATE, params, new QYHttpUtils.RequestCallback<String>() {
            @Override
            public void success(String result) {
                QYLogUtil.v("createOrder ===>  " + result);
                callback.payCallback(result);
            }

            @Override
            public void failure(Exception e) {
                QYLogUtil.v("pay ===> failure: " + e);
                callback.failed(e);
            }
        });

    }

    /**
     * 获取订单状态
     *
     * @param orderId 订单号
     * @param privateKey  privateKey
     * @param appId      appId
     * @param channel 当前渠道id
     */
    public static void getOrderStatus(String orderId, String privateKey, String appId, String channel, final QyOrderStatusCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The order id is sent under the key trans_id.
        params.put("trans_id", orderId);
        params.put("appid", appId);
        params.put("channel", channel);
        // Both outcomes are logged at verbose level before reaching the callback, and the status
        // response is forwarded as a raw string.
        QYHttpUtils.doGet(privateKey, Constants.URL_ORDER_STATUS, params, new QYHttpUtils.RequestCallback<String>() {
            @Override
            public void success(String result) {
                QYLogUtil.v("getOrderStatus ===> success " + result);
                callback.orderStatusCallback(result);
            }

            @Override
            public void failure(Exception e) {
                QYLogUtil.v("getUserInfo ===> failure " + e);
                callback.failed(e);
            }
        });
    }
}
