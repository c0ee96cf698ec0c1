/*
 * Covers the login screen's three routes (the account dialog, WeChat and QQ) and the dialog's
 * input checks and agreement links. A LocalBackend runs for each test. A login counts as done when
 * the activity finishes and SharedUtils holds both a login with a token and a fresh user record.
 * The WeChat test hands the answer back by building WXEntryActivity with an intent from
 * weChatAnswer. The QQ test also calls the API directly with a token the server never issued.
 * Shared helpers come from MainActivityTest (waitFor) and SettingActivityTest (toast).
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static cn.zalnevio.watermark.ui.activity.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalBackend;
import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.common.ServerConfig;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.ApiServiceImplFactory;
import cn.zalnevio.watermark.cover.ApiServiceImplMembersInjector;
import cn.zalnevio.watermark.exception.ApiException;
import cn.zalnevio.watermark.net.bean.LoginInfo;
import cn.zalnevio.watermark.net.bean.QQAuthInfo;
import cn.zalnevio.watermark.net.bean.QQLoginReq;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import common.dialog.base.CommonDialog;
import lib.utils.sp.SharedUtils;

/** Login by account, WeChat and QQ against the stand-in server, the dialog's checks and its links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.startForApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The click adds a dialog fragment, and idling the main looper runs that commit so
     * getFragments can see the CommonDialog. If no CommonDialog is found, the test fails.
     */
    private static View openAccountDialog(LoginActivity activity) {
        activity.findViewById(R.id.mAccountLoginTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialog) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no login dialog");
    }

    /**
     * Sets every field on each call, so one dialog can be reused for several attempts with
     * different inputs.
     */
    private static void submit(View dialog, boolean agreed, String account, String pwd) {
        ((CheckBox) dialog.findViewById(R.id.mAgreementCb)).setChecked(agreed);
        ((EditText) dialog.findViewById(R.id.mAccountEt)).setText(account);
        ((EditText) dialog.findViewById(R.id.mPwdEt)).setText(pwd);
        dialog.findViewById(R.id.mLoginTv).performClick();
    }

    /** The login and the user record every screen reads (the server gave it for the stored token). */
    private static void assertLoggedIn() {
        LoginInfo login = SharedUtils.get("O_LOGIN_INFO", null);
        assertNotNull(login.getToken());
        UserInfo user = SharedUtils.get("0_USER_INFO", null);
        // FREE_USES with no VIP is what a fresh account holds, so this shows the record came from
        // the server rather than from an empty default.
        assertEquals(LocalBackend.FREE_USES, user.getVideoCount());
        assertFalse(user.isVip());
    }

    @Test
    public void accountLoginFromTheMeTabStoresTheLoginAndAWrongPasswordShowsTheServersMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mMeTabTv).performClick();
        main.findViewById(R.id.mLoginStateTv).performClick();
        // The intent captured from the Me tab is used to build the login screen, so that screen
        // gets exactly what MainActivity sent.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        submit(openAccountDialog(activity), true, "user1", "secret");
        waitFor(activity::isFinishing);
        assertLoggedIn();
        // Idling after the login lets MainActivity refresh its Me tab before its two texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.me_logged_in), ((TextView) main.findViewById(R.id.mLoginStateTv)).getText().toString());
        assertEquals(main.getString(R.string.me_surplus, LocalBackend.FREE_USES),
                ((TextView) main.findViewById(R.id.mSurplusTv)).getText().toString());

        // Removing the stored login makes the second attempt start logged out, so the final
        // assertNull shows that a rejected password stores nothing.
        SharedUtils.delete("O_LOGIN_INFO");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(openAccountDialog(again), true, "user1", "wrong");
        waitFor(() -> "账号或密码错误".equals(SettingActivityTest.toast()));
        assertFalse(again.isFinishing());
        assertNull(SharedUtils.get("O_LOGIN_INFO", null));
    }

    @Test
    public void untickedAgreementOrAnEmptyFieldStopsBeforeAnyRequest() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View dialog = openAccountDialog(activity);
        // With valid fields but the box unticked, the agreement toast shows. The next two submits
        // tick the box and leave one field empty each.
        submit(dialog, false, "user1", "secret");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请阅读并同意我们的《用户协议》和《隐私政策》", SettingActivityTest.toast());
        submit(dialog, true, "user1", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的账号或密码", SettingActivityTest.toast());
        submit(dialog, true, "", "secret");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的账号或密码", SettingActivityTest.toast());
        // The latest dialog is not a ProgressDialog, so none of the three attempts got as far as
        // showing one.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatLoginSendsTheAuthRequestAndTheEntryActivitysCodeLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((App) app).initAfterAgree();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.mWeChatLoginTv).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // Rebuilding a SendAuth.Req from the intent extras reads back the scope and the state the
        // app put in its request.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // The answer echoes the request's state. The entry activity finishes as soon as it is
        // created, and the login screen finishes after the server accepts the code.
        resp.state = req.state;
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(WXEntryActivity.class, resp))
                .setup().get().isFinishing());
        waitFor(activity::isFinishing);
        assertLoggedIn();
    }

    /** The intent WeChat opens an entry activity of the app with, carrying its answer. */
    static Intent weChatAnswer(Class<?> entry, BaseResp resp) {
        // toBundle writes the response fields as extras, so the entry activity can read them back
        // into a SendAuth.Resp.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The same content, SDK version and package name go both into their own extras and into
        // the checksum call, so the checksum extra is computed from exactly those values.
        String content = "weixin://sendresp?appid=" + ServerConfig.weChatAppId();
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void qqLoginThroughItsStandInLogsInAndTheServerRefusesATokenQqDidNotIssue() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.mQQLoginTv).performClick();
        waitFor(activity::isFinishing);
        assertLoggedIn();
        // The QQ click finishes without any further step in this test, and the QQ auth info it
        // stores supplies the real openid used below.
        QQAuthInfo issued = SharedUtils.get("O_QQ_AUTH_INFO", null);

        // A separate ApiServiceImpl with a CoreBusinessRepository injected calls the server
        // directly, without going through the screen.
        ApiServiceImpl api = ApiServiceImplFactory.newInstance();
        ApiServiceImplMembersInjector.injectSource(api, new CoreBusinessRepository());
        // The request keeps the issued openid but carries a token that was never issued. The
        // server has to reject it, and blockingFirst surfaces that rejection as ApiException.
        QQLoginReq madeUp = new QQLoginReq(1, "QQ", "男", "", "", "", issued.getOpenid(), "", "MADEUPTOKEN", "", "0");
        assertThrows(ApiException.class, () -> api.loginWithQQ(madeUp).blockingFirst());
    }

    @Test
    public void agreementLinksOpenTheirPagesAndTheAgreementPageShowsItsText() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View dialog = openAccountDialog(activity);
        // links and urls are parallel arrays: index 0 is the user agreement and index 1 is the
        // privacy policy.
        int[] links = {R.id.mUserAgreementTv, R.id.mPrivacyPolicyTv};
        String[] urls = {ServerConfig.agreementUrl(), ServerConfig.privacyUrl()};
        for (int i = 0; i < 2; i++) {
            dialog.findViewById(links[i]).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra(WebActivity.URL));
        }
        // AgreementActivity is built on its own with no extras, and its text must begin with the
        // user-agreement heading.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertTrue(((TextView) agreement.findViewById(R.id.mAgreementTv)).getText().toString().startsWith("用户协议"));
    }
}
