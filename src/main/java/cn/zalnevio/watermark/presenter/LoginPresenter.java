/*
 * Drives sign-in for a view through three routes: QQ, WeChat, and account/password. Each route
 * ends in a server login whose result is saved. Then marketing info and user info are fetched in
 * sequence. QQ starts in startQQLogin and returns through this class's IUiListener callbacks into
 * fetchQQUserInfo and loginWithQQ. WeChat resumes in onWeChatAuthEvent with the auth code and
 * chains access token, user profile and loginWithWeChat. Every path funnels into
 * fetchMarketingInfo and then refreshUserInfo, which finally notifies listeners and the view.
 */
package cn.zalnevio.watermark.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zalnevio.watermark.service2.CoreBusinessServiceImpl;
import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.event.UserInfoChangedEvent;
import cn.zalnevio.watermark.event.WeChatAuthEvent;
import cn.zalnevio.watermark.net.bean.LoginInfo;
import cn.zalnevio.watermark.net.bean.MarketingInfo;
import cn.zalnevio.watermark.net.bean.QQAuthInfo;
import cn.zalnevio.watermark.net.bean.QQLoginReq;
import cn.zalnevio.watermark.net.bean.QQUserInfo;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.bean.WeChatAccessInfo;
import cn.zalnevio.watermark.net.bean.WeChatUserInfo;
import cn.zalnevio.watermark.net.request.AccountLoginReq;
import cn.zalnevio.watermark.net.request.CommonParams;
import cn.zalnevio.watermark.net.request.WeChatLoginReq;
import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.net.observer.ResponseSubscriber;
import cn.zalnevio.watermark.presenter.view.LoginView;
import cn.zalnevio.watermark.permission.RxUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import javax.inject.Inject;

import lib.utils.log.Logger;
import lib.utils.store.PermissionStore;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录逻辑
 */
public final class LoginPresenter extends BaseUserPresenter<LoginView> implements IUiListener {

    /**
     * Sent as the scope of the WeChat SendAuth request. QQ_SCOPE is the scope for tencent.login,
     * and the graph URL is queried for the QQ profile.
     */
    public static final String SCOPE = "snsapi_userinfo";
    public static final String QQ_SCOPE = "get_user_info";
    public static final String GRAPH_SIMPLE_USER_INFO = "https://graph.qq.com/user/get_user_info";

    /**
     * Every network step dereferences this field, so it must be injected or set through
     * setCoreBusinessService before any login method runs.
     */
    @Inject
    public CoreBusinessServiceImpl mCoreBusinessService;

    @Inject
    public LoginPresenter() {
    }

    /**
     * 启动QQ登录界面
     */
    public void startQQLogin(@NotNull Context context, @NotNull Activity activity) {
        // Cached QQ auth info is written by onComplete after a fresh QQ login. It lets later calls
        // skip the QQ login screen.
        QQAuthInfo qqAuthInfo = PermissionStore.get("O_QQ_AUTH_INFO", null);
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);

        // The cached token is reused only when both the SDK session is valid and stored auth info
        // exists. Otherwise a full login starts with this presenter as listener, so the result
        // arrives in onComplete, onCancel or onError.
        if (tencent.isSessionValid() && qqAuthInfo != null) {
            fetchQQUserInfo(context, qqAuthInfo);
        } else {
            tencent.login(activity, QQ_SCOPE, this);
        }
    }

    /**
     * 拉起微信登录
     */
    public void startWeChatLogin() {
        // When WeChat is not installed, no request is sent and only a message is shown.
        if (App.Companion.getWxApi().isWXAppInstalled()) {
            //调用微信
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = SCOPE;
            // The state field is the current time in milliseconds as a decimal string.
            req.state = String.valueOf(System.currentTimeMillis());
            App.Companion.getWxApi().sendReq(req);
        } else {
            getView().showMessage("请安装微信后重试");
        }

    }

    /**
     * 登录业务服务封装，注入
     */
    public void setCoreBusinessService(@NotNull CoreBusinessServiceImpl coreBusinessService) {
        this.mCoreBusinessService = coreBusinessService;
    }

    /**
     * 微信登录事件
     */
    public void onWeChatAuthEvent(@NotNull WeChatAuthEvent event) {
        // The code from the auth event is exchanged for access info. On success the chain
        // continues into fetchWeChatUserInfo, and from there into loginWithWeChat.
        Observable<WeChatAccessInfo> observable = mCoreBusinessService.getWeChatAccessInfo(event.getCode());
        RxUtils.subscribe(observable, new ResponseSubscriber<WeChatAccessInfo>(getView()) {
            @Override
            public void onNext(@NotNull WeChatAccessInfo weChatAccessInfo) {
                fetchWeChatUserInfo(weChatAccessInfo);
            }
        }, getLifecycleProvider());
    }

    /**
     * 微信用户信息
     */
    private void fetchWeChatUserInfo(@NotNull WeChatAccessInfo weChatAccessInfo) {
        // The access token and openid from the previous step are both needed to load the profile.
        Observable<WeChatUserInfo> observable = mCoreBusinessService.getWeChatUserInfo(weChatAccessInfo.getAccessToken(), weChatAccessInfo.getOpenid());
        RxUtils.subscribe(observable, new ResponseSubscriber<WeChatUserInfo>(getView()) {
            @Override
            public void onNext(@NotNull WeChatUserInfo wechatUserInfo) {
                loginWithWeChat(wechatUserInfo, weChatAccessInfo);
            }
        }, getLifecycleProvider());
    }

    /**
     * qq用户信息
     */
    private void fetchQQUserInfo(@NotNull Context context, @NotNull QQAuthInfo qqAuthInfo) {
        Bundle bundle = new Bundle();
        // The graph request needs openid, access_token and oauth_consumer_key as query parameters.
        bundle.putString("openid", qqAuthInfo.getOpenid());
        bundle.putString("access_token", qqAuthInfo.getAccessToken());
        bundle.putString("oauth_consumer_key", "YOUR_QQ_APP_ID");
        // The request is asynchronous. Success converts the JSON and proceeds to loginWithQQ. Each
        // failure type only logs and shows a message, so the login chain stops there.
        Tencent.createInstance("YOUR_QQ_APP_ID", context).requestAsync(GRAPH_SIMPLE_USER_INFO, bundle, "GET", new IRequestListener() {
            @Override
            public void onComplete(@NotNull JSONObject jsonObject) {
                // The response is converted to text and parsed with Gson. Any fields missing from
                // the JSON keep their default values in QQUserInfo.
                QQUserInfo qqUserInfo = new Gson().fromJson(jsonObject.toString(), QQUserInfo.class);
                loginWithQQ(qqAuthInfo, qqUserInfo);
            }

            @Override
            public void onIOException(@Nullable IOException e) {
                Logger.e("onIOException");
                getView().showMessage("连接超时，请重试！");
            }

            @Override
            public void onMalformedURLException(@Nullable MalformedURLException e) {
                Logger.e("onMalformedURLException");
                getView().showMessage("登陆失败请重试！");
            }

            @Override
            public void onJSONException(@Nullable JSONException e) {
                Logger.e("onJSONException");
                getView().showMessage("登陆失败请重试！");
            }

            @Override
            public void onSocketTimeoutException(@Nullable SocketTimeoutException e) {
                Logger.e("onSocketTimeoutException");
                getView().showMessage("连接超时，请重试！");
            }

            @Override
            public void onNetworkUnavailableException(@Nullable HttpUtils.NetworkUnavailableException e) {
                Logger.e("onNetworkUnavailableException");
                getView().showMessage("网络不可用，请检查网络设置！");
            }

            @Override
            public void onUnknowException(@Nullable Exception e) {
                Logger.e("onUnknowException");
                getView().showMessage("登陆失败请重试！");
            }

            @Override
            public void onHttpStatusException(@Nullable HttpUtils.HttpStatusException httpStatusException) {
                Logger.e("onHttpStatusException");
                getView().showMessage("连接超时，请重试！");
            }
        });
    }

    /**
     * 微信登录
     */
    private void loginWithWeChat(@NotNull WeChatUserInfo wechatUserInfo, @NotNull WeChatAccessInfo weChatAccessInfo) {
        // A sex value of 1 maps to "男", and every other value maps to "女". The request is
        // encrypted into a string before sending.
        String wxLoginInfoJson = new WeChatLoginReq(null, wechatUserInfo.getNickname(), wechatUserInfo.getSex() == 1 ? "男" : "女",
                wechatUserInfo.getHeadimgurl(), wechatUserInfo.getProvince(), wechatUserInfo.getCity(), wechatUserInfo.getOpenid(),
                wechatUserInfo.getUnionid(), weChatAccessInfo.getAccessToken(), weChatAccessInfo.getRefreshToken(),
                String.valueOf(weChatAccessInfo.getExpiresIn()), 1, null).encrypt();


        // Account login also posts its encrypted payload through loginWithCode. QQ instead passes
        // a request object to loginWithQq.
        Observable<BaseResponse<LoginInfo>> observable = mCoreBusinessService.loginWithCode(wxLoginInfoJson);
        RxUtils.subscribe(observable, new ResponseSubscriber<BaseResponse<LoginInfo>>(getView()) {
            @Override
            public void onNext(@NotNull BaseResponse<LoginInfo> response) {
                // The server's message is shown first. The login data is then saved before the
                // marketing fetch starts the follow-up chain.
                getView().showMessage(response.getMsg());
                saveLoginInfo(response.getData());
                fetchMarketingInfo();
            }
        }, getLifecycleProvider());
    }

    @Override
    public void onCancel() {
        getView().showMessage("取消登录");
    }

    @Override
    public void onComplete(@NotNull Object any) {
        try {
            // A non-JSONObject result fails the cast. That failure, like a Gson parse error, is
            // caught and reported as an authorization failure.
            JSONObject jsonObject = ((JSONObject) any);
            QQAuthInfo newQQAuthInfo = new Gson().fromJson(jsonObject.toString(), QQAuthInfo.class);
            // The stored auth info is what startQQLogin checks to bypass the login screen next
            // time.
            PermissionStore.put("O_QQ_AUTH_INFO", newQQAuthInfo);
            // The application instance serves as the Context because this callback receives none.
            fetchQQUserInfo(App.Companion.getInstance(), newQQAuthInfo);
        } catch (Exception e) {
            getView().showMessage("授权失败，请重试");
        }
    }

    @Override
    public void onError(@Nullable UiError p0) {
        getView().showMessage("登录错误，请重试");
    }

    @Override
    public void onWarning(int p0) {

    }

    @Override
    public void ˊ() {

    }


    /**
     * 账号登录
     */
    public void loginWithAccount(@NotNull String account, @NotNull String pwd) {
        // The credentials are wrapped and encrypted into one string. The request then follows the
        // same save-then-fetch chain as WeChat.
        String accountLoginReqJson = new AccountLoginReq(account, pwd).encrypt();
        Observable<BaseResponse<LoginInfo>> observable = mCoreBusinessService.loginWithCode(accountLoginReqJson);
        RxUtils.subscribe(observable, new ResponseSubscriber<BaseResponse<LoginInfo>>(getView()) {
            @Override
            public void onNext(@NotNull BaseResponse<LoginInfo> response) {
                getView().showMessage(response.getMsg());
                saveLoginInfo(response.getData());
                fetchMarketingInfo();
            }
        }, getLifecycleProvider());

    }

    /**
     * QQ登录
     */
    public void loginWithQQ(@NotNull QQAuthInfo qqAuthInfo, @NotNull QQUserInfo qqUserInfo) {
        String expireTime = String.valueOf(qqAuthInfo.getExpiresTime());


        // Drops the last three decimal digits of the expiry value. For example, 1500 becomes "1".
        // The value needs at least three characters, or substring throws.
        String expiresTimeStr = expireTime.substring(0, expireTime.length() - 3);
        // The qq2 avatar URL is preferred when it is non-empty, otherwise qq1 is used. The fields
        // not filled from auth or user info are sent as the literal 1 and two empty strings.
        QQLoginReq qqLoginReq = new QQLoginReq(1, qqUserInfo.getNickname(), qqUserInfo.getGender(), !TextUtils.isEmpty(qqUserInfo.getFigureurl_qq2()) ? qqUserInfo.getFigureurl_qq2() : qqUserInfo.getFigureurl_qq1(),
                qqUserInfo.getProvince(), qqUserInfo.getCity(), qqAuthInfo.getOpenid()
                , "", qqAuthInfo.getAccessToken(), "", expiresTimeStr);
        Observable<BaseResponse<LoginInfo>> observable = mCoreBusinessService.loginWithQq(qqLoginReq);
        RxUtils.subscribe(observable, new ResponseSubscriber<BaseResponse<LoginInfo>>(getView()) {
            @Override
            public void onNext(@NotNull BaseResponse<LoginInfo> response) {
                getView().showMessage(response.getMsg());
                saveLoginInfo(response.getData());
                // Unlike the other routes, QQ posts a change event right after saving login data.
                // refreshUserInfo posts another one later.
                EventBus.getDefault().post(new UserInfoChangedEvent());
                fetchMarketingInfo();
            }
        }, getLifecycleProvider());

    }

    @NotNull
    public CoreBusinessServiceImpl getCoreBusinessService() {
        return mCoreBusinessService;
    }

    /**
     * 拉取营销信息，用于判断是否获得赞赏
     */
    private void fetchMarketingInfo() {
        String commonParamsJson = new CommonParams().encrypt();
        Observable<MarketingInfo> observable = mCoreBusinessService.fetchMarketingInfo(commonParamsJson);
        RxUtils.subscribe(observable, new ResponseSubscriber<MarketingInfo>(getView()) {
            @Override
            public void onNext(@NotNull MarketingInfo marketingInfo) {
                // Stores true only when isPraise() equals exactly 2. Every other value stores
                // false.
                PermissionStore.put("B_IS_PRAISE", marketingInfo.isPraise() == 2);
                refreshUserInfo();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                refreshUserInfo();
            }
        }, getLifecycleProvider());
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        Observable<BaseResponse<UserInfo>> observable = mCoreBusinessService.getUserInfo();
        RxUtils.subscribe(observable, new ResponseSubscriber<BaseResponse<UserInfo>>(getView()) {
            @Override
            public void onNext(@NotNull BaseResponse<UserInfo> response) {
                // VIP status is judged against the server's time rather than the device clock.
                response.getData().setVip(response.getData().getVipEndTime() > response.getServerTime());
                // The difference is treated as seconds and rounded up to whole days. For example,
                // 90000 left gives 90000 / 86400 ≈ 1.04, which becomes 2 days. A zero or negative
                // difference gives 0.
                long vipLeftTime = response.getData().getVipEndTime() - response.getServerTime();
                if (vipLeftTime > 0) {
                    response.getData().setVipDay((int) Math.ceil(vipLeftTime / (24 * 60 * 60.0)));
                } else {
                    response.getData().setVipDay(0);
                }
                saveUserInfo(response.getData());
                // Clears the pending refresh flag once fresh user info has been saved. Only then
                // are the event bus and the view notified.
                PermissionStore.put("B_REFRESH_USER_INFO", false);
                EventBus.getDefault().post(new UserInfoChangedEvent());
                getView().onUserInfoRefreshed();
            }
        }, getLifecycleProvider());
    }
}
