/*
 * doGet is the asynchronous entry point. It builds the query with signedQuery, fetches it with get
 * on a new thread, and posts either the body or the exception to the main looper, so callbacks
 * always run on the main thread. get can also be called on its own, as QYAnalysis does, and then
 * blocks its caller. Each doGet call uses its own thread, and no state is shared between requests.
 */
package com.valrelio.game.gather.qysdk.http;

import android.os.Handler;
import android.os.Looper;

import com.valrelio.game.gather.qysdk.util.QYLogUtil;
import com.valrelio.game.gather.qysdk.util.QYRSAUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 骐源服务器的签名请求：参数按 key 排序拼成 k=v&amp;k=v，用 RSA 私钥签名后加上 sign，
 * 在后台线程 GET，结果回到主线程。
 */
public class QYHttpUtils {
    private static final int TIMEOUT = 10000;

    public interface RequestCallback<T> {
        void success(T result);

        void failure(Exception e);
    }

    public static void doGet(final String privateKey, final String url, final Map<String, String> params,
                             final RequestCallback<String> callback) {
        // Bound to the main looper whatever thread calls doGet, so success and failure both reach
        // the callback on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get(url + "?" + signedQuery(privateKey, params));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(body);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure lands here before being posted, including a signing error or a
                    // null params map.
                    QYLogUtil.e("doGet " + url + " ===> " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Signs the sorted, unencoded k=v pairs, then URL-encodes the full set including sign.
     * Example: {b=2, a=null} signs "a=&b=2" and yields "a=&b=2&sign=…", with sign placed by key
     * order. A "sign" entry already in params would be signed with the rest and then overwritten.
     */
    private static String signedQuery(String privateKey, Map<String, String> params) throws IOException {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // TreeMap orders keys by String.compareTo, so uppercase keys sort before lowercase
            // ones. A null value becomes empty and is signed as "key=".
            sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sorted.put("sign", QYRSAUtil.sign(privateKey, content.toString()));
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder turns spaces into + and escapes & and =, so such values cannot break the
            // query. The signature was computed over the raw values.
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * GETs url on the calling thread and returns the body; an HTTP error throws.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // getInputStream throws IOException for HTTP error statuses, so an error body is never
            // returned.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // response declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
