package cn.zalnevio.watermark.api;

import cn.zalnevio.watermark.net.bean.AliPayOrderInfo;
import cn.zalnevio.watermark.net.bean.BannerAd;
import cn.zalnevio.watermark.net.bean.CommonInfo;
import cn.zalnevio.watermark.net.bean.LoginInfo;
import cn.zalnevio.watermark.net.bean.MarketingInfo;
import cn.zalnevio.watermark.net.bean.NetVideoInfo;
import cn.zalnevio.watermark.net.bean.NewVersionInfo;
import cn.zalnevio.watermark.net.bean.PayResult;
import cn.zalnevio.watermark.net.bean.Platform;
import cn.zalnevio.watermark.net.bean.QQLoginReq;
import cn.zalnevio.watermark.net.bean.SurplusNum;
import cn.zalnevio.watermark.net.bean.Update2;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.bean.VipPriceInfo;
import cn.zalnevio.watermark.net.bean.WeChatAccessInfo;
import cn.zalnevio.watermark.net.bean.WeChatOrderInfo;
import cn.zalnevio.watermark.net.bean.WeChatUserInfo;
import cn.zalnevio.watermark.net.request.AliPayMarkOrderReq;
import cn.zalnevio.watermark.net.request.WeChatMarkOrderReq;
import cn.zalnevio.watermark.net.response.BaseResponse;

import java.util.List;

import app.ads.config.AdRateConfig;
import io.reactivex.Observable;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\u00b2\u0001\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J)\u0010\u0007\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00020\u00060\u00050\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0015\u0010\n\u001a\b\u0012\u0004\u0012\u00020\t0\u0004H&\u00a2\u0006\u0004\b\n\u0010\u000bJ\u001b\u0010\r\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u00060\u0004H&\u00a2\u0006\u0004\b\r\u0010\u000bJ)\u0010\u000f\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00020\u00060\u00050\u00042\u0006\u0010\u000e\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u000f\u0010\bJ\u0015\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00100\u0004H&\u00a2\u0006\u0004\b\u0011\u0010\u000bJ\u001d\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00120\u00042\u0006\u0010\u000e\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0013\u0010\bJ\u0015\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00140\u0004H&\u00a2\u0006\u0004\b\u0015\u0010\u000bJ#\u0010\u0019\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00180\u00050\u00042\u0006\u0010\u0017\u001a\u00020\u0016H&\u00a2\u0006\u0004\b\u0019\u0010\u001aJ\u001b\u0010\u001c\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001b0\u00050\u0004H&\u00a2\u0006\u0004\b\u001c\u0010\u000bJ#\u0010 \u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001f0\u00050\u00042\u0006\u0010\u001e\u001a\u00020\u001dH&\u00a2\u0006\u0004\b \u0010!J\u001d\u0010#\u001a\b\u0012\u0004\u0012\u00020\"0\u00042\u0006\u0010\u000e\u001a\u00020\u0002H&\u00a2\u0006\u0004\b#\u0010\bJ%\u0010'\u001a\b\u0012\u0004\u0012\u00020&0\u00042\u0006\u0010$\u001a\u00020\u00022\u0006\u0010%\u001a\u00020\u0002H&\u00a2\u0006\u0004\b'\u0010(J#\u0010)\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00180\u00050\u00042\u0006\u0010\u000e\u001a\u00020\u0002H&\u00a2\u0006\u0004\b)\u0010\bJ\u001d\u0010,\u001a\b\u0012\u0004\u0012\u00020+0\u00042\u0006\u0010*\u001a\u00020\u0002H&\u00a2\u0006\u0004\b,\u0010\bJ\u0015\u0010.\u001a\b\u0012\u0004\u0012\u00020-0\u0004H&\u00a2\u0006\u0004\b.\u0010\u000bJ#\u00101\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u0002000\u00060\u00042\u0006\u0010/\u001a\u00020\u001dH&\u00a2\u0006\u0004\b1\u0010!J\u001d\u00105\u001a\b\u0012\u0004\u0012\u0002040\u00042\u0006\u00103\u001a\u000202H&\u00a2\u0006\u0004\b5\u00106J\u001d\u0010:\u001a\b\u0012\u0004\u0012\u0002090\u00042\u0006\u00108\u001a\u000207H&\u00a2\u0006\u0004\b:\u0010;J\u001d\u0010>\u001a\b\u0012\u0004\u0012\u00020=0\u00042\u0006\u0010<\u001a\u00020\u0002H&\u00a2\u0006\u0004\b>\u0010\bJ\u001d\u0010?\u001a\b\u0012\u0004\u0012\u00020\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u0002H&\u00a2\u0006\u0004\b?\u0010\bJ\u0015\u0010A\u001a\b\u0012\u0004\u0012\u00020@0\u0004H&\u00a2\u0006\u0004\bA\u0010\u000b\u00a8\u0006B"},
        d2 = {"Lcn/qsy/watermark/\u02ca/\u02bb;", "", "", "content", "L\u02c9/\u02bb/\u1d35\u1d35;", "Lcn/zalnevio/watermark/net/response/BaseResponse;", "", "\u02c8", "(Ljava/lang/String;)L\u02c9/\u02bb/\u1d35\u1d35;", "Lcn/zalnevio/watermark/net/bean/NewVersionInfo;", "\u1427", "()L\u02c9/\u02bb/\u1d35\u1d35;", "Lcn/zalnevio/watermark/net/bean/BannerAd;", "\u02ca", "code", "\u02bf", "Lcn/zalnevio/watermark/net/bean/Update2;", "\u1d4e", "Lcn/zalnevio/watermark/net/bean/MarketingInfo;", "\u02bb", "Lcn/zalnevio/watermark/net/bean/CommonInfo;", "\u1d54", "Lcn/zalnevio/watermark/net/bean/QQLoginReq;", "qqLoginReq", "Lcn/zalnevio/watermark/net/bean/LoginInfo;", "\u02cb", "(Lcn/qsy/watermark/net/bean/QQLoginReq;)L\u02c9/\u02bb/\u1d35\u1d35;", "Lcn/zalnevio/watermark/net/bean/UserInfo;", "\u0640", "", "type", "Lcn/zalnevio/watermark/net/bean/SurplusNum;", "\u02ce", "(I)L\u02c9/\u02bb/\u1d35\u1d35;", "Lcn/zalnevio/watermark/net/bean/WeChatAccessInfo;", "\u02bc", "accessToken", "openid", "Lcn/zalnevio/watermark/net/bean/WeChatUserInfo;", "\u05d9", "(Ljava/lang/String;Ljava/lang/String;)L\u02c9/\u02bb/\u1d35\u1d35;", "\u1d35", "link", "Lcn/zalnevio/watermark/net/bean/NetVideoInfo;", "\u1d62", "Lcn/zalnevio/watermark/net/bean/Platform;", "\u02d1", "vipType", "Lcn/zalnevio/watermark/net/bean/VipPriceInfo;", "\u0674", "Lcn/zalnevio/watermark/net/request/AliPayMarkOrderReq;", "aliPayMarkOrderReq", "Lcn/zalnevio/watermark/net/bean/AliPayOrderInfo;", "\u02c9", "(Lcn/qsy/watermark/net/request/AliPayMarkOrderReq;)L\u02c9/\u02bb/\u1d35\u1d35;", "Lcn/zalnevio/watermark/net/request/WeChatMarkOrderReq;", "weChatMarkOrderReq", "Lcn/zalnevio/watermark/net/bean/WeChatOrderInfo;", "\u02c6", "(Lcn/qsy/watermark/net/request/WeChatMarkOrderReq;)L\u02c9/\u02bb/\u1d35\u1d35;", "orderSn", "Lcn/zalnevio/watermark/net/bean/PayResult;", "\u02be", "\u02bd", "L\u02bf/\u02bb/\u02bb/\u02c8/\u02bc;", "\u02cf", "App_flavors_tencentRelease"},
        k = 1,
        mv = {1, 4, 0}
)
public interface ApiService {
   @NotNull
   Observable<Platform> getPlatform();

   @NotNull
   Observable<Update2> getUpdate();

   @NotNull
   Observable<BaseResponse<List<String>>> signOut(@NotNull String code);

   @NotNull
   Observable<BaseResponse<UserInfo>> getUserInfo();

   @NotNull
   Observable<List<VipPriceInfo>> getVipPrices(int vipType);

   @NotNull
   Observable<BaseResponse<LoginInfo>> login(@NotNull String code);

   @NotNull
   Observable<AliPayOrderInfo> createAliPayOrder(@NotNull AliPayMarkOrderReq aliPayMarkOrderReq);

   @NotNull
   Observable<String> cancelAccount(@NotNull String code);

   @NotNull
   Observable<NewVersionInfo> getNewVersion();

   @NotNull
   Observable<WeChatOrderInfo> createWeChatOrder(@NotNull WeChatMarkOrderReq weChatMarkOrderReq);

   @NotNull
   Observable<PayResult> getPayResult(@NotNull String orderSn);

   @NotNull
   Observable<AdRateConfig> getSettings();

   @NotNull
   Observable<CommonInfo> getCommonInfo();

   @NotNull
   Observable<BaseResponse<LoginInfo>> loginWithQQ(@NotNull QQLoginReq qqLoginReq);

   @NotNull
   Observable<BaseResponse<List<String>>> submitFeedback(@NotNull String content);

   @NotNull
   Observable<BaseResponse<SurplusNum>> getSurplusNum(int type);

   @NotNull
   Observable<MarketingInfo> getMarketingInfo(@NotNull String code);

   @NotNull
   Observable<List<BannerAd>> getBanners();

   @NotNull
   Observable<WeChatAccessInfo> getWeChatAccess(@NotNull String code);

   @NotNull
   Observable<WeChatUserInfo> getWeChatUserInfo(@NotNull String accessToken, @NotNull String openid);

   @NotNull
   Observable<NetVideoInfo> getNetVideo(@NotNull String link);
}
