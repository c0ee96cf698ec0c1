/*
 * Tests the VIP purchase screen under Robolectric against a LocalBackend started before each test
 * and stopped after. An ApiServiceImpl wired to a CoreBusinessRepository logs in and reads the
 * user record directly, so server state can be checked apart from the screen. The PaidPayTask
 * shadow intercepts PayTask.payV2: by default the real method runs, and once a test sets paid it
 * returns a fixed success map. The tests click through the screen and advance the main looper with
 * waitUntil, then check toasts, SharedUtils entries, fragments and the server's user record.
 * Payments always end unpaid, while a reward ad and praise raise the use count.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import ad.sdk.core.manager.AdConfigManager;
import app.ads.config.AdRateConfig;
import backend.LocalBackend;
import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.common.ServerConfig;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.ApiServiceImplFactory;
import cn.zalnevio.watermark.cover.ApiServiceImplMembersInjector;
import cn.zalnevio.watermark.event.RefreshUserInfoEvent;
import cn.zalnevio.watermark.event.VipPaySuccessEvent;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.request.AccountLoginReq;
import cn.zalnevio.watermark.presenter.VipPresenter;
import cn.zalnevio.watermark.wxapi.WXPayEntryActivity;
import common.dialog.base.CommonDialog;
import lib.utils.sp.SharedUtils;

/** The VIP screen against the stand-in server: price lists, Alipay and WeChat pay (never paid), praise. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VipActivityTest.PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class VipActivityTest {
    /**
     * A new backend per test; tearDown stops it.
     */
    private LocalBackend backend;
    private ApiServiceImpl api;

    /**
     * Test-only Alipay answer: once a test sets paid, Alipay answers as after a paid order;
     * otherwise the app's stand-in answers.
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static and so shared by every shadow instance; setUp resets it so one test's true does
         * not leak into the next.
         */
        static boolean paid;
        @RealObject
        private PayTask real;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            if (!paid) {
                // The @Direct reflector runs PayTask's own payV2; going through the shadowed
                // method would land back in this shadow.
                return reflector(PayTaskReflector.class, real).payV2(orderInfo, isShowPayLoading);
            }
            Map<String, String> result = new HashMap<>();
            // A fixed map in the shape the app reads from Alipay, which the screen takes as a
            // completed order.
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
            return result;
        }
    }

    /**
     * Lets the shadow reach the real, unshadowed payV2 of the same PayTask instance.
     */
    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean isShowPayLoading);
    }

    @Before
    public void setUp() throws Exception {
        PaidPayTask.paid = false;
        backend = LocalBackend.startForApp();
        // The repository must be injected before the first api call; login and assertNotVip both
        // go through it.
        api = ApiServiceImplFactory.newInstance();
        ApiServiceImplMembersInjector.injectSource(api, new CoreBusinessRepository());
    }

    /** Starts the app, whose splash and main screen load the server's settings. */
    private static void startApp() throws InterruptedException {
        // The wait compares object identity, so it ends only once a new rate config object from
        // the server has replaced the old one.
        AdRateConfig before = AdConfigManager.Companion.getInstance().getRateConfig();
        AdSplashActivityTest.laterStart();
        waitUntil(() -> AdConfigManager.Companion.getInstance().getRateConfig() != before);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Removes the API URL property so it does not outlive this test's backend.
        System.clearProperty(ServerConfig.API_URL);
    }

    /** Logs in on the server and keeps the login and the user record as the login screen does. */
    private void login(String account) {
        // Both values are stored under the same keys the screens read, so the activity built
        // afterwards sees a logged-in user.
        SharedUtils.put("O_LOGIN_INFO", api.login(new AccountLoginReq(account, "secret").encrypt()).blockingFirst().getData());
        SharedUtils.put("0_USER_INFO", api.getUserInfo().blockingFirst().getData());
    }

    /** Runs the main thread, its clock going on 100 ms a step, until done (up to 20 s of real time). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 20 s of wall time, not virtual time, bounds the wait.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each step moves the fake clock 100 ms so timers fire, and the 20 ms sleep gives
            // background threads time to deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static String priceName(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so callers
        // first wait for a non-null holder.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mGoodsNameTv))
                .getText().toString();
    }

    private static View dialog(VipActivity activity) {
        // Idling first lets pending fragment transactions commit, so a newly shown dialog appears
        // in the fragment list.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first CommonDialog that already has a view, and fails if none does.
            if (fragment instanceof CommonDialog && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Pay now, then the pay dialog's pay button (Alipay is preselected; weChat picks WeChat). */
    private static void pay(VipActivity activity, boolean weChat) {
        activity.findViewById(R.id.mPayNow).performClick();
        View dialog = dialog(activity);
        if (weChat) {
            // Alipay is selected by default, so only WeChat needs a click.
            dialog.findViewById(R.id.mPayTypeWeChatCl).performClick();
        }
        dialog.findViewById(R.id.mPayTv).performClick();
    }

    private void assertNotVip() {
        UserInfo user = SharedUtils.get("0_USER_INFO", null);
        // Checks both the stored local record and the server's record, so an unpaid result is
        // confirmed on both sides.
        assertFalse(user.isVip());
        assertEquals(0, api.getUserInfo().blockingFirst().getData().getVipEndTime());
    }

    @Test
    public void fromTheMeTabShowsTheServersPriceListsAndSendsAnUnloggedPayerToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mMeTabTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mVipTv).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        VipActivity activity = Robolectric.buildActivity(VipActivity.class, vip).setup().get();
        RecyclerView list = activity.findViewById(R.id.mPriceListRlv);
        // Waits for the second row's view holder as well, so that priceName can read both rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("月度会员", priceName(list, 0));
        assertEquals("年度会员", priceName(list, 1));
        // the struck-through old price keeps its smooth edges
        int flags = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mPriceTv)).getPaint().getFlags();
        // Masking to these two flags ignores any other paint flags the view sets.
        assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, flags & (Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));

        // This button switches to the second price list; the wait ends when the first row's name
        // changes.
        activity.findViewById(R.id.mCountTypeRb).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null
                && priceName(list, 0).equals("终身会员"));
        assertEquals("10次", priceName(list, 1));

        // No login was stored in this test, so paying opens the login screen instead of the pay
        // dialog.
        activity.findViewById(R.id.mPayNow).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void alipayEndsUnpaidAndOnlyATestsPaidAnswerRunsThePayCheck() throws Exception {
        login("alipay");
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mPriceListRlv);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        pay(activity, false);
        // With paid false, the real PayTask answers with the cancel message shown as a toast.
        waitUntil(() -> "用户中途取消".equals(SettingActivityTest.toast()));
        // a cancelled Alipay asks the server nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("用户中途取消", SettingActivityTest.toast());
        assertNotVip();

        // Alipay set paid by the test: after 5 s the screen asks the server, which answers unpaid
        PaidPayTask.paid = true;
        // Now payV2 returns the paid map, and after 5 s the server reports unpaid, which brings
        // the not-detected toast.
        pay(activity, false);
        waitUntil(() -> "未检测到支付成功,请重新登录查看.".equals(SettingActivityTest.toast()));
        assertNotVip();
    }

    @Test
    public void weChatPaysAnswerReachesTheScreenAndTheServerSaysUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((App) app).initAfterAgree();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package with this name so the app finds the WeChat app installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        login("wechat");
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.mPriceListRlv);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        pay(activity, true);
        // the order is made: its waiting dialog goes and the pay request goes to WeChat
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // WeChat answers "cancelled" to the pay entry, as it does when the person backs out
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Intent answer = LoginActivityTest.weChatAnswer(WXPayEntryActivity.class, resp);
        // Pausing and then resuming around the entry activity mirrors the user leaving for WeChat
        // and coming back to the screen.
        controller.pause();
        // The pay entry handles the answer and finishes at once.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
        controller.resume();
        // A cancelled answer posts no sticky success event.
        assertNull(EventBus.getDefault().getStickyEvent(VipPaySuccessEvent.class));
        // Even so, resuming makes the screen ask the server, which answers unpaid.
        waitUntil(() -> "未检测到支付成功,请重新登录查看.".equals(SettingActivityTest.toast()));
        assertNotVip();
    }

    @Test
    public void aWatchedRewardAdAndPraiseAfterTheCountdownAddUsesOnTheServer() throws Exception {
        login("praise");
        // Rate 0 makes the reward-ad option hidden in the leave dialog; startApp then loads this
        // setting.
        backend.set("primaryRate", "0");
        startApp();
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity activity = controller.get();
        CommonTitleBar titleBar = activity.findViewById(R.id.mTitleBar);
        // leaving offers praise and, while the settings give reward videos no rate, no ad
        titleBar.getLeftImageButton().performClick();
        assertEquals(View.GONE, dialog(activity).findViewById(R.id.mShowAdTv).getVisibility());
        dialog(activity).findViewById(R.id.closeIv).performClick();
        assertTrue(activity.isFinishing());

        // Rate 100 makes the ad option visible; startApp must run again to load the new value.
        backend.set("primaryRate", "100");
        startApp();
        controller = Robolectric.buildActivity(VipActivity.class).setup();
        activity = controller.get();
        ((CommonTitleBar) activity.findViewById(R.id.mTitleBar)).getLeftImageButton().performClick();
        dialog(activity).findViewById(R.id.mShowAdTv).performClick();
        // The watched ad adds one use, giving FREE_USES + 1 in the stored record.
        waitUntil(() -> ((UserInfo) SharedUtils.get("0_USER_INFO", null)).getVideoCount() == LocalBackend.FREE_USES + 1);

        // praise: the market opens and the countdown runs while the user is away
        ((CommonTitleBar) activity.findViewById(R.id.mTitleBar)).getLeftImageButton().performClick();
        dialog(activity).findViewById(R.id.mNowPraiseTv).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertTrue(market.getData().toString().startsWith("market://details?id="));
        controller.pause();
        // Nine virtual seconds covers the eight-second praise countdown while the screen is
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        controller.resume();
        waitUntil(() -> SharedUtils.get("B_IS_PRAISE", false));
        // Worked total: FREE_USES from the start, plus 1 for the ad, plus PRAISE_USES for praise,
        // the same on the server and locally.
        int uses = LocalBackend.FREE_USES + 1 + LocalBackend.PRAISE_USES;
        assertEquals(uses, api.getUserInfo().blockingFirst().getData().getVideoCount());
        assertEquals(uses, ((UserInfo) SharedUtils.get("0_USER_INFO", null)).getVideoCount());
    }

    /** On both VIP screens a pay interrupted by login goes on once after it, not at each later user update. */
    @Test
    public void payAfterLoginOpensThePayDialogOnce() throws Exception {
        // The same check runs on two separate VipActivity classes from different packages.
        for (Class<? extends AppCompatActivity> type : Arrays.asList(VipActivity.class, cn.zalnevio.watermark.v.activity.VipActivity.class)) {
            // Without stored user info the screen counts as logged out, so Pay now goes to login.
            SharedUtils.delete("0_USER_INFO");
            AppCompatActivity activity = Robolectric.buildActivity(type).setup().get();
            RecyclerView list = activity.findViewById(R.id.mPriceListRlv);
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            activity.findViewById(R.id.mPayNow).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            login("later");
            // The first user refresh after login resumes the interrupted pay and opens the pay
            // dialog.
            EventBus.getDefault().post(new RefreshUserInfoEvent());
            shadowOf(Looper.getMainLooper()).idle();
            // The pay dialog is expected to be the only fragment present at this point.
            CommonDialog pay = (CommonDialog) activity.getSupportFragmentManager().getFragments().get(0);
            pay.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // A second refresh after the dialog is closed must not reopen it, so no fragments
            // remain.
            EventBus.getDefault().post(new RefreshUserInfoEvent());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(type.getName(), activity.getSupportFragmentManager().getFragments().isEmpty());
        }
    }

    @Test
    public void aSecondCommentCheckWaitsItsOwnEightSeconds() {
        VipPresenter presenter = Robolectric.buildActivity(VipActivity.class).setup().get().getPresenter();
        // The first countdown finishes within 9 s, so the check returns true.
        presenter.startCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(presenter.checkCommentFinished());
        // A restarted countdown starts its own wait again, so 1 s later the check is false once
        // more.
        presenter.startCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(presenter.checkCommentFinished());
    }
}
