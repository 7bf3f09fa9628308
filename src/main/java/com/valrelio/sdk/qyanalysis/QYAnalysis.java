package com.valrelio.sdk.qyanalysis;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 骐源数据统计：在后台把打点事件发给统计服务器。服务器地址取系统属性 qy.server，
 * 默认是本机的服务器替身 (stubs/server/QyServer.java)。
 */
public class QYAnalysis {
    public static final String URL_REPORT = System.getProperty("qy.server", "http://127.0.0.1:18765") + "/analysis/report";

    public interface ReportCallback {
        void onSuccess(String response);

        void onFailure(QYApiException e);
    }

    public static void report(Context context, String nodename, String channelName, String customInfo,
                              final ReportCallback callback) {
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("node", nodename);
        params.put("channel", channelName);
        params.put("info", customInfo);
        params.put("package", context.getPackageName());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os", Build.VERSION.RELEASE);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = send(params);
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code", -1) != 0) {
                        throw new QYApiException(json.optString("msg"));
                    }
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
            query.append(query.length() == 0 ? "?" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(URL_REPORT + query).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new QYApiException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
