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
import cn.zalnevio.watermark.net.bean.SplashConfig;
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

import org.jetbrains.annotations.NotNull;

public interface ApiService {
   @NotNull
   Observable<Platform> getPlatform();

   @NotNull
   Observable<SplashConfig> getUpdate();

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
