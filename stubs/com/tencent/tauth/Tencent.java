/*
 * Stand-in for the QQ connect SDK's Tencent (the SDK is not served by any registry). There is no QQ
 * app here to sign in with: login asks QQ's side (oauth2.0/authorize beside the QQ user-info URL
 * setting, the stand-in server) for this device's QQ account (an id made on first use and kept on
 * the device), which answers with an openid for the app id and a new access token, as the QQ app
 * would; the session is kept on the device. requestAsync makes the HTTP call (GET). Both work on a
 * worker thread and answer on the main thread.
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

import cn.zalnevio.watermark.common.ServerConfig;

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
import java.util.UUID;

/**
 * Unlike the SDK's Tencent, whose login opens QQ's own authorization screen through the given
 * activity and asks for the given scope, this login shows nothing and never reads activity or
 * scope. It sends a GET with client_id and a per-device account id to the authorize path resolved
 * from the QQ user-info URL. It then saves openid, access_token and expires_time in a preference
 * file named after the app id. login and requestAsync each start a new thread that shares one
 * request helper, and both answer on the main looper.
 */
public class Tencent {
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
        Bundle params = new Bundle();
        params.putString("client_id", appId);
        params.putString("account", account);
        new Thread(() -> {
            try {
                JSONObject answer = request(new URL(new URL(ServerConfig.qqUserInfoUrl()), "../oauth2.0/authorize")
                        .toString(), params, "GET");
                if (answer.optInt("ret", -1) != 0) {
                    main.post(() -> listener.onError(new UiError(answer.optInt("ret", -1), answer.optString("msg"), null)));
                    return;
                }
                long expiresTime = System.currentTimeMillis() + answer.getLong("expires_in") * 1000;
                answer.put("expires_time", expiresTime);
                prefs().edit().putString("openid", answer.getString("openid"))
                        .putString("access_token", answer.getString("access_token"))
                        .putLong("expires_time", expiresTime).apply();
                main.post(() -> listener.onComplete(answer));
            } catch (Exception e) {
                main.post(() -> listener.onError(new UiError(-1, String.valueOf(e), null)));
            }
        }, "tencent-login").start();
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
}
