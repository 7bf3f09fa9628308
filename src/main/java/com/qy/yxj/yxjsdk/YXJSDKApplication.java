/*
 * Initialises YvLoginInit with an app id read from manifest meta-data, then the Qy SDK, when the
 * application process is created.
 */
package com.qy.yxj.yxjsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valrelio.game.gather.qysdk.QySdk;
import com.rhsdk.RhApplication;
import com.yunva.im.sdk.lib.YvLoginInit;

public class YXJSDKApplication extends RhApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化应用信息
        String appId = getYvImSdkAppId(this);
        YvLoginInit.initApplicationOnCreate(this,appId,5400000L);


        //初始化骐源助手SDK
        QySdk.getInstance().appInit(this);
    }


    /**
     * Reads the YvImSdkAppId meta-data as text whatever type it was stored as. Returns null, after
     * printing the stack trace, when the key or the meta-data block is missing.
     */
    public String getYvImSdkAppId(Context context){

        String appid = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            appid = appInfo.metaData.get("YvImSdkAppId").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appid;
    }


}
