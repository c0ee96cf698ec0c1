/*
 * Exercises ApiServiceImpl end to end over HTTP against a LocalBackend started for each test,
 * building the service through the generated factory and members injector with a
 * CoreBusinessRepository as its source. Each test starts logged out, so calls that need a user
 * fail with an ApiException of code 403 until login stores the returned LoginInfo under
 * O_LOGIN_INFO. The refusal helper turns a failing call into its ApiException so that a test can
 * check the code or the message. Login failures and bad input come back with code 0, while a
 * missing or ended login gives 403.
 */
package cn.zalnevio.watermark.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.LocalBackend;
import cn.zalnevio.watermark.AppConfig;
import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.common.ServerConfig;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.ApiServiceImplFactory;
import cn.zalnevio.watermark.cover.ApiServiceImplMembersInjector;
import cn.zalnevio.watermark.encrypt.RequestEncryptor;
import cn.zalnevio.watermark.exception.ApiException;
import cn.zalnevio.watermark.net.bean.LoginInfo;
import cn.zalnevio.watermark.net.bean.NetVideoInfo;
import cn.zalnevio.watermark.net.bean.NewVersionInfo;
import cn.zalnevio.watermark.net.bean.SurplusNum;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.bean.VipPriceInfo;
import cn.zalnevio.watermark.net.bean.WeChatAccessInfo;
import cn.zalnevio.watermark.net.bean.WeChatOrderInfo;
import cn.zalnevio.watermark.net.bean.WeChatUserInfo;
import cn.zalnevio.watermark.net.request.AccountLoginReq;
import cn.zalnevio.watermark.net.request.AliPayMarkOrderReq;
import cn.zalnevio.watermark.net.request.WeChatLoginReq;
import cn.zalnevio.watermark.net.request.WeChatMarkOrderReq;
import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.rx2.BaseObserver;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import lib.utils.sp.SharedUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server calls through ApiServiceImpl, built as the DI component builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceImplTest {
    /**
     * Started anew in setUp and stopped in tearDown, so each test talks to its own server
     * instance.
     */
    private LocalBackend backend;
    private ApiServiceImpl api;

    @Before
    public void setUp() throws Exception {
        // Hawk keeps global state for the whole process, so it is built only on the first test and
        // reused by later ones.
        if (!Hawk.isBuilt()) {
            Hawk.init(RuntimeEnvironment.getApplication()).build();
        }
        // Removing the stored login makes every test begin logged out; the 403 checks made before
        // any login in each test depend on this.
        SharedUtils.delete("O_LOGIN_INFO");
        backend = LocalBackend.startForApp();
        // The service comes from the generated factory and its source from the members injector,
        // the same pair of steps the component runs, so the test covers the wiring as well as the
        // calls.
        api = ApiServiceImplFactory.newInstance();
        ApiServiceImplMembersInjector.injectSource(api, new CoreBusinessRepository());
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clearing the property means no server address set during this test carries over to the
        // next one.
        System.clearProperty(ServerConfig.API_URL);
    }

    /** Logs in with an account as the login screen does and keeps the login as BaseUserPresenter does. */
    private void login(String account) {
        // The request body is encrypted as the screen sends it, and the response data is stored
        // under O_LOGIN_INFO; the later calls in the tests succeed only after this put, as
        // loginThenUserInfo shows.
        BaseResponse<LoginInfo> response = api.login(new AccountLoginReq(account, "secret").encrypt()).blockingFirst();
        SharedUtils.put("O_LOGIN_INFO", response.getData());
    }

    /**
     * blockingFirst rethrows the ApiException that the observable fails with, and that exception
     * is returned; any other exception propagates and fails the test, and a success reaches fail,
     * which throws, so the null return is never reached.
     */
    private static ApiException refusal(Observable<?> call) {
        try {
            call.blockingFirst();
        } catch (ApiException e) {
            return e;
        }
        fail("the server accepted the call");
        return null;
    }

    @Test
    public void loginThenUserInfo() {
        // With no stored login the user info call is refused with 403, the code that marks a
        // missing or ended login.
        assertEquals(403, refusal(api.getUserInfo()).getCode());
        BaseResponse<LoginInfo> response = api.login(new AccountLoginReq("alice", "secret").encrypt()).blockingFirst();
        assertEquals("登录成功", response.getMsg());
        SharedUtils.put("O_LOGIN_INFO", response.getData());
        BaseResponse<UserInfo> info = api.getUserInfo().blockingFirst();
        // A new account starts with FREE_USES uses and no VIP time left: its VIP end time is not
        // after the server's time.
        assertEquals(LocalBackend.FREE_USES, info.getData().getVideoCount());
        assertTrue(info.getData().getVipEndTime() <= info.getServerTime());
        // a wrong password is refused; the same account with its password logs in again
        assertEquals(0, refusal(api.login(new AccountLoginReq("alice", "wrong").encrypt())).getCode());
        api.login(new AccountLoginReq("alice", "secret").encrypt()).blockingFirst();

        // WeChat: code → access token → profile → login with them
        WeChatAccessInfo access = api.getWeChatAccess("wx-code").blockingFirst();
        // The access token and openid from the code exchange fetch the profile; a sex of 1 maps to
        // one gender string and any other value maps to the other.
        WeChatUserInfo user = api.getWeChatUserInfo(access.getAccessToken(), access.getOpenid()).blockingFirst();
        String req = new WeChatLoginReq(null, user.getNickname(), user.getSex() == 1 ? "男" : "女", user.getHeadimgurl(),
                user.getProvince(), user.getCity(), user.getOpenid(), user.getUnionid(), access.getAccessToken(),
                access.getRefreshToken(), String.valueOf(access.getExpiresIn()), 1, null).encrypt();
        assertNotNull(api.login(req).blockingFirst().getData().getToken());

        // sign out ends the token; cancelling removes the account (a new one starts afresh)
        api.signOut(RequestEncryptor.INSTANCE.encryptDefaultParams()).blockingFirst();
        // After signOut the stored login is still present but no longer accepted, so the same call
        // that worked earlier returns 403 again.
        assertEquals(403, refusal(api.getUserInfo()).getCode());
    }

    @Test
    public void usesLeft() {
        login("bob");
        // The argument picks the action: 1 reads the count, 2 adds PRAISE_USES only once (a repeat
        // returns -1 as its data), 4 spends one use, and 100 returns 1.
        assertEquals(LocalBackend.FREE_USES, api.getSurplusNum(1).blockingFirst().getData().getSurplusNum());
        // praise adds uses once; a second praise changes nothing and says why
        assertEquals(LocalBackend.FREE_USES + LocalBackend.PRAISE_USES, api.getSurplusNum(2).blockingFirst().getData().getSurplusNum());
        BaseResponse<?> again = api.getSurplusNum(2).blockingFirst();
        // The repeated praise still carries a SurplusNum in its data, which is why the response is
        // read untyped and then cast.
        assertEquals(-1, ((SurplusNum) again.getData()).getSurplusNum());
        // Each call with 4 returns the count left after spending one. If FREE_USES + PRAISE_USES
        // were 5, the calls would return 4, 3, 2, 1, 0 in turn, and the next call is then refused.
        for (int left = LocalBackend.FREE_USES + LocalBackend.PRAISE_USES - 1; left >= 0; left--) {
            assertEquals(left, api.getSurplusNum(4).blockingFirst().getData().getSurplusNum());
        }
        assertEquals("剩余次数不足", refusal(api.getSurplusNum(4)).getMessage());
        // Action 100 answers 1 even when no uses are left.
        assertEquals(1, api.getSurplusNum(100).blockingFirst().getData().getSurplusNum());
        // cancelAccount returns its message directly as the string, and afterwards the stored
        // login is refused with 403.
        assertEquals("注销成功", api.cancelAccount(RequestEncryptor.INSTANCE.encryptDefaultParams()).blockingFirst());
        assertEquals(403, refusal(api.getSurplusNum(1)).getCode());
    }

    @Test
    public void vipPricesOrdersAndPayResult() {
        // Both price lists can be read without logging in; each list holds two goods, and the
        // first goods id differs between the two lists.
        List<VipPriceInfo> vip = api.getVipPrices(1).blockingFirst();
        List<VipPriceInfo> counts = api.getVipPrices(2).blockingFirst();
        assertEquals(2, vip.size());
        assertEquals(2, counts.size());
        assertTrue(vip.get(0).getGoodsId() != counts.get(0).getGoodsId());
        assertNotNull(vip.get(0).getGoodsTruePrice());

        // Ordering needs a login: the same request made before login is refused with 403.
        assertEquals(403, refusal(api.createAliPayOrder(new AliPayMarkOrderReq(vip.get(0).getGoodsId()))).getCode());
        login("carol");
        String aliOrder = api.createAliPayOrder(new AliPayMarkOrderReq(vip.get(0).getGoodsId())).blockingFirst().getOrderSn();
        // A new order already reports a pay status of 1 when it is queried right after it is
        // created.
        assertEquals(1, api.getPayResult(aliOrder).blockingFirst().getPayStatus());
        WeChatOrderInfo weChat = api.createWeChatOrder(new WeChatMarkOrderReq(counts.get(0).getGoodsId())).blockingFirst();
        // the pay request is read as VipPresenter reads it: key=value pieces joined by "&"
        Map<String, String> pay = new HashMap<>();
        // Every piece must split into exactly two parts on "=", so no key or value may contain "="
        // or "&"; the prepayid piece must equal the order number.
        for (String kv : weChat.getUrl().split("&")) {
            assertEquals(2, kv.split("=").length);
            pay.put(kv.split("=")[0], kv.split("=")[1]);
        }
        assertEquals(weChat.getOrder_sn(), pay.get("prepayid"));
        assertEquals(1, api.getPayResult(weChat.getOrder_sn()).blockingFirst().getPayStatus());
        // An unknown order number and an unknown goods id such as 999 are both refused with code
        // 0.
        assertEquals(0, refusal(api.getPayResult("no-such-order")).getCode());
        assertEquals(0, refusal(api.createAliPayOrder(new AliPayMarkOrderReq(999))).getCode());
    }

    @Test
    public void feedbackAndUpdate() throws Exception {
        // Feedback needs no login; the backend keeps the text at the end of each entry it stores,
        // and text that is only blanks is refused with code 0.
        assertEquals(1, api.submitFeedback("希望支持更多平台").blockingFirst().getStatus());
        assertTrue(backend.feedback().get(0).endsWith("希望支持更多平台"));
        assertEquals(0, refusal(api.submitFeedback("  ")).getCode());

        // Before any version is published the status is 0; after publishing VERSION_CODE + 1, the
        // status becomes 3.
        assertEquals(0, api.getNewVersion().blockingFirst().getStatus());
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        backend.publishVersion(AppConfig.VERSION_CODE + 1, true, "新功能&修复问题", apk);
        NewVersionInfo version = api.getNewVersion().blockingFirst();
        assertEquals(3, version.getStatus());
        // The remark comes back with its "&" intact, and the download URL serves the published
        // file byte for byte.
        assertEquals("新功能&修复问题", version.getRemark());
        assertArrayEquals("apk".getBytes(StandardCharsets.UTF_8), download(version.getDownloadUrl()));
        assertNotNull(api.getUpdate().blockingFirst().getBgUrl());
        assertTrue(api.getCommonInfo().blockingFirst().canPraise());
    }

    @Test
    public void shareLink() throws Exception {
        // The file is registered for the link; the text below wraps that link in other words, so
        // getNetVideo has to find the URL inside the text.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        backend.addVideo("https://v.example.com/s/abc", video);
        String text = "看看这个 https://v.example.com/s/abc 复制此链接";
        assertEquals(403, refusal(api.getNetVideo(text)).getCode());
        login("dave");
        NetVideoInfo info = api.getNetVideo(text).blockingFirst();
        assertArrayEquals(Files.readAllBytes(video.toPath()), download(info.getUrl()));
        assertTrue(api.getPlatform().blockingFirst().getPlatformInfo().contains("v.example.com"));
        // An unregistered path on a known host is refused with a message rather than a code.
        assertEquals("解析失败", refusal(api.getNetVideo("https://v.example.com/s/unknown")).getMessage());

        // as a screen sees it: subscribed with its lifecycle, the refusal's message lands on the view
        List<String> shown = new ArrayList<>();
        // BaseObserver gets shown::add, so the refusal's message is collected. The provider's
        // subject never emits, so the lifecycle never ends the subscription before the error
        // arrives.
        RxExtensionsKt.subscribeWithLifecycle(api.getNetVideo("no link here"), new BaseObserver<NetVideoInfo>(shown::add),
                new LifecycleProvider<Object>() {
                    final BehaviorSubject<Object> events = BehaviorSubject.create();

                    @Override
                    public Observable<Object> lifecycle() {
                        return events;
                    }

                    @Override
                    public <T> LifecycleTransformer<T> bindUntilEvent(Object event) {
                        return RxLifecycle.bindUntilEvent(events, event);
                    }

                    @Override
                    public <T> LifecycleTransformer<T> bindToLifecycle() {
                        return RxLifecycle.bind(events);
                    }
                });
        // The loop polls up to 500 times every 10 ms, which is about 5 s. The main looper is idled
        // on each turn because Robolectric runs main-thread work only when the looper is idled.
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message is expected, so a second delivery would also fail this check.
        assertEquals(Collections.singletonList("链接无效"), shown);
    }

    /**
     * A plain OkHttpClient is used here; the whole body is read into memory, and the response is
     * closed by try-with-resources.
     */
    private static byte[] download(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
