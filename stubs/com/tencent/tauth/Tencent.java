/*
 * Stand-in for the QQ connect SDK's Tencent (the SDK is not served by any registry). There is no QQ
 * app here to sign in with: login answers for this device's QQ account (an id made on first use and
 * kept on the device) with an openid for the app id and a new access token, as the QQ app would, and
 * keeps that session on the device. requestAsync makes the HTTP call (GET) on a worker
 * thread and answers on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

public class Tencent {
    /** Lifetime of a QQ access token: 90 days, in seconds. */
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private final String appId;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("tencent_session_" + appId, Context.MODE_PRIVATE);
    }

    /** A session is valid while the token of the last login has not expired. */
    public boolean isSessionValid() {
        SharedPreferences prefs = prefs();
        return prefs.getString("access_token", null) != null
                && System.currentTimeMillis() < prefs.getLong("expires_time", 0);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences device = context.getSharedPreferences("tencent_account", Context.MODE_PRIVATE);
        String account = device.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            device.edit().putString("account", account).apply();
        }
        byte[] token = new byte[16];
        new SecureRandom().nextBytes(token);
        String openid = hex(sha256(appId + ":" + account)).substring(0, 32).toUpperCase();
        String accessToken = hex(token).toUpperCase();
        long expiresTime = System.currentTimeMillis() + EXPIRES_IN * 1000;
        prefs().edit().putString("openid", openid).putString("access_token", accessToken)
                .putLong("expires_time", expiresTime).apply();
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0).put("openid", openid).put("access_token", accessToken)
                    .put("expires_in", EXPIRES_IN).put("expires_time", expiresTime).put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(answer));
        return 0;
    }

    public void requestAsync(String url, Bundle params, String method, IRequestListener listener, Object state) {
        new Thread(() -> {
            try {
                JSONObject answer = request(url, params, method);
                main.post(() -> listener.onComplete(answer));
            } catch (MalformedURLException e) {
                main.post(() -> listener.onMalformedURLException(e));
            } catch (SocketTimeoutException e) {
                main.post(() -> listener.onSocketTimeoutException(e));
            } catch (IOException e) {
                main.post(() -> listener.onIOException(e));
            } catch (JSONException e) {
                main.post(() -> listener.onJSONException(e));
            } catch (HttpUtils.NetworkUnavailableException e) {
                main.post(() -> listener.onNetworkUnavailableException(e));
            } catch (HttpUtils.HttpStatusException e) {
                main.post(() -> listener.onHttpStatusException(e));
            } catch (Exception e) {
                main.post(() -> listener.onUnknowException(e));
            }
        }, "tencent-request").start();
    }

    private JSONObject request(String url, Bundle params, String method) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new HttpUtils.NetworkUnavailableException("network unavailable");
        }
        StringBuilder query = new StringBuilder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.length() == 0 ? url
                : url + (url.contains("?") ? "&" : "?") + query).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpUtils.HttpStatusException("http status code error:" + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
