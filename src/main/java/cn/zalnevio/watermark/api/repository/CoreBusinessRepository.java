/*
 * Every public call ends in post, which checks the server status, or in get, which the WeChat
 * calls use. Both then go through call, which runs the HTTP exchange and returns the body text.
 * The client and Gson are static, so all instances share one connection pool and the same
 * timeouts. Nothing is sent when a method is called: fromCallable defers the work until
 * subscription, repeats it for each new subscriber, and runs it on the subscribing thread.
 */
package cn.zalnevio.watermark.api.repository;

import cn.zalnevio.watermark.common.ServerConfig;
import cn.zalnevio.watermark.encrypt.RequestEncryptor;
import cn.zalnevio.watermark.exception.ApiException;
import cn.zalnevio.watermark.net.bean.AliPayOrderInfo;
import cn.zalnevio.watermark.net.bean.BannerAd;
import cn.zalnevio.watermark.net.bean.CommonInfo;
import cn.zalnevio.watermark.net.bean.LoginInfo;
import cn.zalnevio.watermark.net.bean.MarketingInfo;
import cn.zalnevio.watermark.net.bean.NetVideoInfo;
import cn.zalnevio.watermark.net.bean.NewVersionInfo;
import cn.zalnevio.watermark.net.bean.PayResult;
import cn.zalnevio.watermark.net.bean.Platform;
import cn.zalnevio.watermark.net.bean.SurplusNum;
import cn.zalnevio.watermark.net.bean.SplashConfig;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.bean.VipPriceInfo;
import cn.zalnevio.watermark.net.bean.WeChatAccessInfo;
import cn.zalnevio.watermark.net.bean.WeChatOrderInfo;
import cn.zalnevio.watermark.net.bean.WeChatUserInfo;
import cn.zalnevio.watermark.net.request.AliPayMarkOrderReq;
import cn.zalnevio.watermark.net.request.WeChatMarkOrderReq;
import cn.zalnevio.watermark.net.response.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.config.AdRateConfig;
import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client. Each call posts the encrypted request text as the form field "params" to
 * {api base url}api/&lt;call name&gt; and reads the answer as a BaseResponse; an HTTP error or a
 * status other than 1 becomes an ApiException. The two WeChat OAuth calls read WeChat's own JSON.
 * The request runs when the returned Observable is subscribed.
 */
public class CoreBusinessRepository {
    /**
     * A connect or read timeout surfaces as an IOException from call, and the Observable then
     * errors.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Gson is thread-safe, so one instance serves every request.
     */
    private static final Gson GSON = new Gson();

    public CoreBusinessRepository() {
    }

    public Observable<BaseResponse<SurplusNum>> addCount(String params) {
        return post("addCount", params, SurplusNum.class);
    }

    public Observable<BaseResponse<List<BannerAd>>> getBanners() {
        // With no params, the form is sent with no "params" field.
        return post("getBanners", null, listOf(BannerAd.class));
    }

    public Observable<BaseResponse<LoginInfo>> loginWithQQ(String params) {
        return post("loginWithQQ", params, LoginInfo.class);
    }

    public Observable<BaseResponse<UserInfo>> getUserInfo(String params) {
        return post("getUserInfo", params, UserInfo.class);
    }

    public Observable<BaseResponse<AdRateConfig>> getSettings(String params) {
        return post("getSettings", params, AdRateConfig.class);
    }

    public Observable<BaseResponse<MarketingInfo>> getMarketingInfo(String params) {
        return post("getMarketingInfo", params, MarketingInfo.class);
    }

    /** 注销账号 */
    public Observable<BaseResponse<String>> cancelAccount(String params) {
        return post("cancelAccount", params, String.class);
    }

    public Observable<BaseResponse<PayResult>> checkPayResult(String params) {
        return post("checkPayResult", params, PayResult.class);
    }

    public Observable<BaseResponse<List<String>>> submitFeedback(String params) {
        return post("submitFeedback", params, listOf(String.class));
    }

    public Observable<BaseResponse<List<VipPriceInfo>>> getGoodsList(String params) {
        return post("getGoodsList", params, listOf(VipPriceInfo.class));
    }

    public Observable<BaseResponse<AliPayOrderInfo>> createAliPayOrder(AliPayMarkOrderReq req) {
        // Here the request object is encrypted through RequestEncryptor at the time of this call,
        // not at subscription; the other calls take ready-made text.
        return post("createAliPayOrder", RequestEncryptor.INSTANCE.encrypt(req), AliPayOrderInfo.class);
    }

    public Observable<BaseResponse<WeChatOrderInfo>> createWeChatOrder(WeChatMarkOrderReq req) {
        // As with createAliPayOrder, encryption happens now and the request happens on
        // subscription.
        return post("createWeChatOrder", RequestEncryptor.INSTANCE.encrypt(req), WeChatOrderInfo.class);
    }

    public Observable<BaseResponse<Platform>> getPlatform(String params) {
        return post("getPlatform", params, Platform.class);
    }

    public Observable<BaseResponse<LoginInfo>> login(String params) {
        return post("login", params, LoginInfo.class);
    }

    /** 退出登录 */
    public Observable<BaseResponse<List<String>>> signOut(String params) {
        return post("signOut", params, listOf(String.class));
    }

    public Observable<BaseResponse<SplashConfig>> getUpdate(String params) {
        return post("getUpdate", params, SplashConfig.class);
    }

    public Observable<BaseResponse<NewVersionInfo>> getNewVersion(String params) {
        return post("getNewVersion", params, NewVersionInfo.class);
    }

    public Observable<BaseResponse<CommonInfo>> getCommonInfo(String params) {
        return post("getCommonInfo", params, CommonInfo.class);
    }

    public Observable<BaseResponse<NetVideoInfo>> getVideo(String params) {
        return post("getVideo", params, NetVideoInfo.class);
    }

    /** WeChat OAuth: exchanges the code of the WeChat login for an access token. */
    public Observable<WeChatAccessInfo> getWeChatAccessInfo(String wxCode) {
        HttpUrl url = HttpUrl.get(ServerConfig.weChatBaseUrl()).newBuilder("sns/oauth2/access_token")
                .addQueryParameter("code", wxCode)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        return get(url, WeChatAccessInfo.class);
    }

    /** WeChat OAuth: the profile of the user the token belongs to. */
    public Observable<WeChatUserInfo> getWeChatUserInfo(String accessToken, String openid) {
        // Resolves the same way to .../sns/userinfo?access_token=...&openid=....
        HttpUrl url = HttpUrl.get(ServerConfig.weChatBaseUrl()).newBuilder("sns/userinfo")
                .addQueryParameter("access_token", accessToken)
                .addQueryParameter("openid", openid)
                .build();
        return get(url, WeChatUserInfo.class);
    }

    private static Type listOf(Type type) {
        // Builds the type List<type> at runtime; for example, listOf(BannerAd.class) is
        // List<BannerAd>. Gson then fills the list with BannerAd objects instead of generic maps.
        return TypeToken.getParameterized(List.class, type).getType();
    }

    private static <T> Observable<BaseResponse<T>> post(String name, String params, Type dataType) {
        // BaseResponse<dataType> is built once per post call and captured by the callable, so Gson
        // fills data with the concrete type.
        Type type = TypeToken.getParameterized(BaseResponse.class, dataType).getType();
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                form.add("params", params);
            }
            Request request = new Request.Builder()
                    .url(ServerConfig.apiBaseUrl() + "api/" + name)
                    .post(form.build())
                    .build();
            BaseResponse<T> response = GSON.fromJson(call(request), type);
            // Only status 1 counts as success. Any other status fails the Observable with the
            // server's status and msg, and nothing is emitted.
            if (response.getStatus() != 1) {
                throw new ApiException(response.getStatus(), response.getMsg());
            }
            return response;
        });
    }

    private static <T> Observable<T> get(HttpUrl url, Class<T> type) {
        // There is no BaseResponse wrapper and no status check; the body is mapped straight to
        // type.
        return Observable.fromCallable(() -> GSON.fromJson(call(new Request.Builder().url(url).build()), type));
    }

    private static String call(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            // try-with-resources closes the response on every path, including this throw.
            if (!response.isSuccessful()) {
                // An HTTP failure, such as 404 or 500, becomes ApiException with the HTTP code and
                // reason phrase. Callers therefore see the same exception type as for a bad server
                // status.
                throw new ApiException(response.code(), response.message());
            }
            // string() reads the whole body before the response closes.
            return response.body().string();
        }
    }
}
