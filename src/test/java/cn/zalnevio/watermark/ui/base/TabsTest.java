/*
 * Logs an account in to LocalBackend before each test, caches the server's login data in
 * SharedUtils, then drives MainActivity under Robolectric and checks what the home and me tabs
 * show against what LocalBackend computes. Each RefreshUserInfoEvent posted on the default
 * EventBus is collected in refreshes. The tests treat that list as the signal that the app has
 * finished asking the server for the user. Setup registers the subscriber only after the blocking
 * login has returned, and teardown unregisters it before stopping the server.
 */
package cn.zalnevio.watermark.ui.base;

import static cn.zalnevio.watermark.ui.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;
import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.ApiServiceImplFactory;
import cn.zalnevio.watermark.cover.ApiServiceImplMembersInjector;
import cn.zalnevio.watermark.event.RefreshUserInfoEvent;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.request.AccountLoginReq;
import cn.zalnevio.watermark.ui.activity.AdSplashActivityTest;
import cn.zalnevio.watermark.ui.activity.MainActivity;
import cn.zalnevio.watermark.ui.activity.WebActivity;
import lib.utils.sp.SharedUtils;

/** The home and "me" tabs of the main screen for a logged-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private LocalBackend backend;
    /**
     * Filled by onRefresh on whatever thread posts the event, since the default thread mode is
     * used. Tests compare its size before and after an action to tell whether a refresh happened.
     */
    private final List<RefreshUserInfoEvent> refreshes = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // Sets ServerConfig.API_URL, so it runs before any app code talks to the server. Each test
        // gets a fresh server and so a fresh account.
        backend = LocalBackend.startForApp();
        ApiServiceImpl api = ApiServiceImplFactory.newInstance();
        ApiServiceImplMembersInjector.injectSource(api, new CoreBusinessRepository());
        // The login runs synchronously through blockingFirst. LocalBackend creates account "tabs"
        // on this first login with FREE_USES uses and answers with a token. That data is stored
        // under O_LOGIN_INFO, and the second test expects the me tab to show the user as logged
        // in.
        SharedUtils.put("O_LOGIN_INFO", api.login(new AccountLoginReq("tabs", "secret").encrypt()).blockingFirst().getData());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopBackend() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onRefresh(RefreshUserInfoEvent event) {
        refreshes.add(event);
    }

    /**
     * Gives null when no user is cached.
     */
    private static UserInfo cachedUser() {
        return SharedUtils.get("0_USER_INFO", null);
    }

    @Test
    public void homeTabAutoLoginRefreshesTheCachedUserAndShowsTheServersBanners() throws Exception {
        // Each value in the stale cache (99 uses, VIP) differs from the fresh server account,
        // which has 3 uses and vipEndTime 0. So each assertion below proves the cache was
        // overwritten with what getUserInfo returned.
        UserInfo stale = new UserInfo();
        stale.setVideoCount(99);
        stale.setVip(true);
        SharedUtils.put("0_USER_INFO", stale);
        // The flag is read back below with default true, so both a flag left at true and a removed
        // key fail the check that it was reset.
        SharedUtils.put("B_REFRESH_USER_INFO", true);
        String page = backend.url() + "agreement.html";
        // LocalBackend splits the value at the first comma only, so the image URL becomes picUrl
        // and the agreement page, which the same server serves, becomes jumpUrl.
        backend.set("banner", backend.url() + "files/banner.jpg," + page);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cache is read only after a refresh event has arrived, since that event marks the end
        // of the refresh.
        waitFor(() -> !refreshes.isEmpty());
        assertEquals(LocalBackend.FREE_USES, cachedUser().getVideoCount());
        assertTrue(!cachedUser().isVip() && cachedUser().getVipDay() == 0);
        assertEquals(false, SharedUtils.get("B_REFRESH_USER_INFO", true));

        LinearLayout banners = activity.findViewById(R.id.mBannerLl);
        // The banner row fills in after getBanners answers, so it is waited on separately. Exactly
        // one child is expected, matching the one banner set.
        waitFor(() -> banners.getChildCount() == 1 && banners.getVisibility() == View.VISIBLE);
        banners.getChildAt(0).performClick();
        // Clicking the banner must start WebActivity with the banner's jumpUrl as its URL extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra(WebActivity.URL));
    }

    @Test
    public void meTabShowsTheUserAndTheShareRewardCountsOncePerDay() throws Exception {
        // the server's settings in their ordinary mode allow the share reward
        MainActivity activity = AdSplashActivityTest.laterStart();
        activity.findViewById(R.id.mMeTabTv).performClick();
        TextView surplus = activity.findViewById(R.id.mSurplusTv);
        // A new account has FREE_USES (3) uses, so the label reads 剩余次数：3 ("uses left: 3") once
        // the user info has arrived.
        waitFor(() -> surplus.getText().toString().equals("剩余次数：" + LocalBackend.FREE_USES));
        assertEquals("已登录", ((TextView) activity.findViewById(R.id.mLoginStateTv)).getText().toString());
        assertEquals("非会员", ((TextView) activity.findViewById(R.id.mVipTv)).getText().toString());

        // 3 + 1 = 4: the first share of the server's day (current seconds / 86400) adds
        // SHARE_USES.
        int shared = LocalBackend.FREE_USES + LocalBackend.SHARE_USES;
        activity.findViewById(R.id.mShareTv).performClick();
        waitFor(() -> surplus.getText().toString().equals("剩余次数：" + shared));

        // A second share the same day: the app asks nothing of the server; past that check, the
        // server refuses it and the count stays.
        int before = refreshes.size();
        activity.findViewById(R.id.mShareTv).performClick();
        // The sleep gives any background request time to finish, and idling the main looper runs
        // what it posted, so an unexpected refresh would show in the count.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, refreshes.size());
        // Removing the stored share time takes the app past its own check. LocalBackend then
        // answers addCount type 3 with surplusNum -1 and a refusal message.
        SharedUtils.delete("L_LAST_SHARE_TIME");
        activity.findViewById(R.id.mShareTv).performClick();
        // The refused share still ends in a refresh event, after which both the cache and the
        // label must still show 4.
        waitFor(() -> refreshes.size() > before);
        assertEquals(shared, cachedUser().getVideoCount());
        assertEquals("剩余次数：" + shared, surplus.getText().toString());
    }
}
