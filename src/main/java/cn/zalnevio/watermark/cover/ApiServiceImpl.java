/*
 * Adapts the ApiService interface onto an injected CoreBusinessRepository, so that each interface
 * call becomes exactly one repository request. Most methods first build a request object and
 * encrypt it, either through the object's own encrypt method or through RequestEncryptor.INSTANCE.
 * A few methods pass raw strings or caller-built requests through unchanged. Results are either
 * returned as the repository stream with its BaseResponse intact, or passed through
 * RxExtensionsKt.unwrapResponse so the stream emits the payload type that the interface declares.
 * The repository must be set, by injection or by the setter, before any call, because every method
 * dereferences it.
 */
package cn.zalnevio.watermark.cover;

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
import cn.zalnevio.watermark.net.request.AddCountReq;
import cn.zalnevio.watermark.net.request.AliPayMarkOrderReq;
import cn.zalnevio.watermark.net.request.CheckPayResultReq;
import cn.zalnevio.watermark.net.request.CommonParams;
import cn.zalnevio.watermark.net.request.FeedbackContent;
import cn.zalnevio.watermark.net.request.GetVideoReq;
import cn.zalnevio.watermark.net.request.GoodsListReq;
import cn.zalnevio.watermark.net.request.WeChatMarkOrderReq;
import cn.zalnevio.watermark.net.response.BaseResponse;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import app.ads.config.AdRateConfig;
import io.reactivex.Observable;

import cn.zalnevio.watermark.api.ApiService;
import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.encrypt.RequestEncryptor;
import cn.zalnevio.watermark.rx.RxExtensionsKt;

public final class ApiServiceImpl implements ApiService {
    /**
     * Filled by the injector after construction; until then it holds null, so calling any service
     * method throws NullPointerException.
     */
    @Inject
    @NotNull
    public CoreBusinessRepository mCoreBusinessRepository;

    /**
     * Annotated so the injector can build instances; it does nothing beyond the Object
     * constructor.
     */
    @Inject
    public ApiServiceImpl() {
        super();
    }

    @NotNull
    @Override
    public Observable<BaseResponse<SurplusNum>> getSurplusNum(int type) {
        // The type value goes into an AddCountReq, which encrypts itself; the BaseResponse is
        // kept, so callers see the response wrapper around SurplusNum.
        return mCoreBusinessRepository.addCount(new AddCountReq(type).encrypt());
    }

    @NotNull
    @Override
    public Observable<List<BannerAd>> getBanners() {
        // This call sends no parameters at all; unwrapResponse strips the BaseResponse so the
        // stream emits the banner list itself.
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.getBanners());
    }

    @NotNull
    @Override
    public Observable<BaseResponse<LoginInfo>> loginWithQQ(@NotNull QQLoginReq qqLoginReq) {
        // The caller-built request is encrypted as given by the shared RequestEncryptor singleton,
        // with no fields added here.
        return mCoreBusinessRepository.loginWithQQ(RequestEncryptor.INSTANCE.encrypt(qqLoginReq));
    }

    @NotNull
    @Override
    public Observable<BaseResponse<UserInfo>> getUserInfo() {
        // CommonParams takes no caller input, and a fresh instance is built and encrypted on every
        // call.
        return mCoreBusinessRepository.getUserInfo(new CommonParams().encrypt());
    }

    @NotNull
    @Override
    public Observable<AdRateConfig> getSettings() {
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.getSettings(new CommonParams().encrypt()));
    }

    @NotNull
    @Override
    public Observable<MarketingInfo> getMarketingInfo(@NotNull String code) {
        // The code string is forwarded unencrypted, and only the payload reaches the caller.
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.getMarketingInfo(code));
    }

    @NotNull
    @Override
    public Observable<String> cancelAccount(@NotNull String code) {
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.cancelAccount(code));
    }

    @NotNull
    @Override
    public Observable<PayResult> getPayResult(@NotNull String orderSn) {
        // The order number is wrapped in a CheckPayResultReq first, because the encryptor works on
        // request objects rather than bare strings.
        return RxExtensionsKt.unwrapResponse(
                mCoreBusinessRepository.checkPayResult(RequestEncryptor.INSTANCE.encrypt(new CheckPayResultReq(orderSn))));
    }

    @NotNull
    @Override
    public Observable<BaseResponse<List<String>>> submitFeedback(@NotNull String content) {
        return mCoreBusinessRepository.submitFeedback(RequestEncryptor.INSTANCE.encrypt(new FeedbackContent(content)));
    }

    @NotNull
    @Override
    public Observable<List<VipPriceInfo>> getVipPrices(int vipType) {
        // The VIP type selects the goods list; the encrypted GoodsListReq response is unwrapped to
        // the price list.
        return RxExtensionsKt.unwrapResponse(
                mCoreBusinessRepository.getGoodsList(RequestEncryptor.INSTANCE.encrypt(new GoodsListReq(vipType))));
    }

    @NotNull
    @Override
    public Observable<AliPayOrderInfo> createAliPayOrder(@NotNull AliPayMarkOrderReq aliPayMarkOrderReq) {
        // The order request is passed on as an object; the repository encrypts it with the token.
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.createAliPayOrder(aliPayMarkOrderReq));
    }

    @NotNull
    @Override
    public Observable<WeChatOrderInfo> createWeChatOrder(@NotNull WeChatMarkOrderReq weChatMarkOrderReq) {
        // Like the AliPay order, the WeChat order request is passed through as received.
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.createWeChatOrder(weChatMarkOrderReq));
    }

    @NotNull
    @Override
    public Observable<WeChatAccessInfo> getWeChatAccess(@NotNull String code) {
        // The repository already returns the payload type here, so no unwrapping step is applied.
        return mCoreBusinessRepository.getWeChatAccessInfo(code);
    }

    @NotNull
    @Override
    public Observable<Platform> getPlatform() {
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.getPlatform(new CommonParams().encrypt()));
    }

    @NotNull
    @Override
    public Observable<WeChatUserInfo> getWeChatUserInfo(@NotNull String accessToken, @NotNull String openid) {
        // Both strings are forwarded as separate arguments, without wrapping or encryption.
        return mCoreBusinessRepository.getWeChatUserInfo(accessToken, openid);
    }

    @NotNull
    @Override
    public Observable<BaseResponse<LoginInfo>> login(@NotNull String code) {
        // The BaseResponse is kept, as it is for the QQ login, so both login paths emit the same
        // type.
        return mCoreBusinessRepository.login(code);
    }

    @NotNull
    @Override
    public Observable<BaseResponse<List<String>>> signOut(@NotNull String code) {
        return mCoreBusinessRepository.signOut(code);
    }

    @NotNull
    @Override
    public Observable<SplashConfig> getUpdate() {
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.getUpdate(new CommonParams().encrypt()));
    }

    @NotNull
    @Override
    public Observable<NewVersionInfo> getNewVersion() {
        // Unlike the other parameterless calls, this one uses encryptDefaultParams instead of
        // encrypting a new CommonParams.
        return RxExtensionsKt.unwrapResponse(
                mCoreBusinessRepository.getNewVersion(RequestEncryptor.INSTANCE.encryptDefaultParams()));
    }

    @NotNull
    @Override
    public Observable<CommonInfo> getCommonInfo() {
        return RxExtensionsKt.unwrapResponse(mCoreBusinessRepository.getCommonInfo(new CommonParams().encrypt()));
    }

    @NotNull
    @Override
    public Observable<NetVideoInfo> getNetVideo(@NotNull String link) {
        // The link is wrapped in a GetVideoReq and encrypted before the video info is requested.
        return RxExtensionsKt.unwrapResponse(
                mCoreBusinessRepository.getVideo(RequestEncryptor.INSTANCE.encrypt(new GetVideoReq(link))));
    }

    @NotNull
    public final CoreBusinessRepository getMCoreBusinessRepository() {
        return mCoreBusinessRepository;
    }

    /**
     * Replaces the repository after construction; every later service call uses the new instance.
     */
    public final void setCoreBusinessRepository(@NotNull CoreBusinessRepository coreBusinessRepository) {
        mCoreBusinessRepository = coreBusinessRepository;
    }
}
