/*
 * report gathers the event fields plus package and device details on the caller's thread. It then
 * sends them on a new thread through QYHttpUtils.get and treats a JSON answer with code 0 as
 * success. Unlike QYHttpUtils.doGet, the query is not signed, and the callback runs on the worker
 * thread rather than the main thread.
 */
package com.valrelio.sdk.qyanalysis;

import android.content.Context;
import android.os.Build;

import com.valrelio.game.gather.qysdk.http.QYHttpUtils;
import com.valrelio.game.gather.qysdk.util.Constants;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 骐源数据统计：在后台把打点事件发给骐源服务器 (Constants.SERVER) 的统计接口。
 */
public class QYAnalysis {
    public static final String URL_REPORT = Constants.SERVER + "/analysis/report";

    public interface ReportCallback {
        void onSuccess(String response);

        void onFailure(QYApiException e);
    }

    public static void report(Context context, String nodename, String channelName, String customInfo,
                              final ReportCallback callback) {
        // Insertion order is kept, so the query always lists node, channel, info, package, brand,
        // model, os, time.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("node", nodename);
        params.put("channel", channelName);
        params.put("info", customInfo);
        params.put("package", context.getPackageName());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os", Build.VERSION.RELEASE);
        // Milliseconds divided by 1000 and truncated, so the server receives whole seconds.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = send(params);
                    JSONObject json = new JSONObject(response);
                    // A missing code reads as -1 and fails. Text that is not JSON makes the
                    // JSONObject constructor throw, which also ends in onFailure.
                    if (json.optInt("code", -1) != 0) {
                        throw new QYApiException(json.optString("msg"));
                    }
                    // The callback may be null, in which case both outcomes are dropped.
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(QYApiException.convert(e));
                    }
                }
            }
        }).start();
    }

    private static String send(Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only values are encoded, and null values are sent empty; keys are used as written.
            query.append(query.length() == 0 ? "?" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return QYHttpUtils.get(URL_REPORT + query);
    }
}
