/*
 * Drives the settings screen with Robolectric against a local backend that is started before each
 * test and stopped after it. The tests cover the update check, cache clearing, sign out, account
 * cancellation and the entries a logged-out user sees. Login state lives in SharedUtils under
 * O_LOGIN_INFO: login() writes it, and sign out and cancel must remove it. Background results are
 * awaited with MainActivityTest.waitFor on a condition. The static toast() and login() helpers are
 * package-visible, and ToolScreensTest reuses toast().
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static cn.zalnevio.watermark.ui.activity.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import cn.zalnevio.watermark.AppConfig;
import cn.zalnevio.watermark.FileProviderReset;
import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.exception.ApiException;
import cn.zalnevio.watermark.net.bean.LoginInfo;
import cn.zalnevio.watermark.net.request.AccountLoginReq;
import cn.zalnevio.watermark.net.request.CommonParams;
import cn.zalnevio.watermark.v.activity.PermissionManageActivity;
import common.dialog.base.CommonDialog;
import lib.utils.sp.SharedUtils;

/** Settings against the stand-in server: update check, cache, sign out, cancel account, entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private LocalBackend backend;

    @Before
    public void startServer() throws Exception {
        // Runs before every test so each test talks to a backend of its own; the provider reset
        // follows before any activity of the test is built.
        backend = LocalBackend.startForApp();
        FileProviderReset.reset();
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when the test fails, so the backend is stopped in every case.
        backend.stop();
    }

    /** Text of the last toast (ToastUtils puts it in the toast's own view). */
    static String toast() {
        // Drains the main looper first, so a toast posted from an already queued callback is shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown since the last ShadowToast.reset(). Otherwise
        // the text comes from the android.R.id.message child of the toast's custom view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Logs in with an account through the server and stores the login as the app does. */
    static LoginInfo login(String account, String pwd) {
        // Encrypts the account request, blocks on the first emission and keeps its data. The tests
        // expect a refused login to throw ApiException out of blockingFirst.
        LoginInfo info = new CoreBusinessRepository().login(new AccountLoginReq(account, pwd).encrypt()).blockingFirst().getData();
        // Reached only when the login succeeded, so a refused login stores nothing. Screens built
        // after this call see a logged-in user.
        SharedUtils.put("O_LOGIN_INFO", info);
        return info;
    }

    private static View upgradeDialog(SettingActivity activity) {
        // The upgrade dialog is the first CommonDialog among the activity's fragments; null means
        // none is attached, which is the no-update case.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialog) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static View checkUpdate() throws InterruptedException {
        // Cleared first so a toast left by an earlier check in the same test cannot satisfy the
        // wait below.
        ShadowToast.reset();
        // A new SettingActivity is built for every call, so each call asks the backend again.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.mCheckUpdateLl).performClick();
        // Waits for either outcome: the dialog when a newer version exists, or a toast when none
        // does.
        waitFor(() -> upgradeDialog(activity) != null || toast() != null);
        // Null when only the toast arrived.
        return upgradeDialog(activity);
    }

    @Test
    public void updateCheckShowsTheUpgradeDialogAndAForcedOneHidesCancelAndDownloads() throws Exception {
        // Nothing has been published yet, so there is no dialog and the toast gives the up-to-date
        // text.
        assertNull(checkUpdate());
        assertEquals("已是最新版本", toast());

        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), "new version".getBytes(StandardCharsets.UTF_8));
        // Publishes VERSION_CODE + 1 as optional. The notes hold one '&', and the two item rows
        // expected below match the two parts on either side of it.
        backend.publishVersion(AppConfig.VERSION_CODE + 1, false, "修复问题&提升速度", apk);
        View dialog = checkUpdate();
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.mUpdateItemsLl)).getChildCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mCancelUpdateTv).getVisibility());

        // A higher version marked as forced; its dialog must hide both cancel and the divider next
        // to it.
        backend.publishVersion(AppConfig.VERSION_CODE + 2, true, "必须更新", apk);
        dialog = checkUpdate();
        assertEquals(View.GONE, dialog.findViewById(R.id.mCancelUpdateTv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mVerticalLine).getVisibility());
        // Pressing update downloads the apk into the cache directory as newApk.apk.
        dialog.findViewById(R.id.mNowUpdateTv).performClick();
        File downloaded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "newApk.apk");
        // Waits for the full length so the byte comparison does not read a partly written file.
        waitFor(() -> downloaded.length() == apk.length());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(downloaded.toPath()));
        Application app = RuntimeEnvironment.getApplication();
        // After the download an install intent is started, typed as an Android package archive.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersAndTheSizeDrops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File temp = new File(app.getFilesDir(), "FFmpegTempDir");
        temp.mkdirs();
        Files.write(new File(temp, "a.mp4").toPath(), new byte[4096]);
        Files.write(new File(app.getCacheDir(), "b.jpg").toPath(), new byte[2048]);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.mCacheSizeTv);
        // 4096 bytes under files/FFmpegTempDir plus 2048 in the cache directory make 6144 bytes,
        // shown as 6.000KB with a trailing space. Both folders therefore count toward the size.
        assertEquals("6.000KB ", size.getText().toString());

        // Clearing takes effect within the click: the asserts follow without any wait.
        activity.findViewById(R.id.mClearCacheLl).performClick();
        assertEquals(0, temp.list().length);
        assertEquals(0, app.getCacheDir().list().length);
        // With both folders empty the size uses the same format, 0.000B with a trailing space.
        assertEquals("0.000B ", size.getText().toString());
    }

    @Test
    public void signOutFromTheMeTabLeavesNoLoginAndTheServerDropsTheToken() throws Exception {
        // Logs in through the server so there is a real token that the server can later revoke.
        LoginInfo info = login("user1", "pwd1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mMeTabTv).performClick();
        TextView loginState = main.findViewById(R.id.mLoginStateTv);
        // The me tab fills in the login state asynchronously, so the test waits for the logged-in
        // label first.
        waitFor(() -> loginState.getText().toString().equals("已登录"));
        main.findViewById(R.id.mSettingTv).performClick();
        // Built from the intent MainActivity actually started, so the settings screen gets the
        // extras the app passes.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.mSignOutTv).performClick();
        // The stored login and the me tab's label must both change within the click itself.
        assertFalse(SharedUtils.contains("O_LOGIN_INFO"));
        assertEquals("未登录", loginState.getText().toString());
        waitFor(activity::isFinishing);

        // The old login is put back only so its token is sent. A 403 shows that the server dropped
        // the token, not just the app.
        SharedUtils.put("O_LOGIN_INFO", info);
        try {
            new CoreBusinessRepository().getUserInfo(new CommonParams().encrypt()).blockingFirst();
            fail("old token accepted");
        } catch (ApiException e) {
            assertEquals(403, e.getCode());
        }
        // the account itself stays: another password is refused
        try {
            // A wrong password for the same name must still be refused, which shows the account
            // was not deleted.
            login("user1", "other");
            fail("account was removed");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void cancelAccountRemovesTheAccountOnTheServer() throws Exception {
        // Logged in before the screen is built, so the cancel-account button is shown.
        login("user2", "pwd1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.mCancelAccountTv).performClick();
        // Cancel asks for confirmation in an AlertDialog, and the positive button confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes only after the cancellation went through.
        waitFor(activity::isFinishing);
        assertFalse(SharedUtils.contains("O_LOGIN_INFO"));
        // the account is gone: the name can be registered again with another password
        assertNotEquals(null, login("user2", "pwd2").getToken());
    }

    @Test
    public void loggedOutScreenHidesAccountButtonsAndOpensItsEntries() {
        // No login is stored in this test, so both screens show the logged-out state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mMeTabTv).performClick();
        main.findViewById(R.id.mFeedbackTv).performClick();
        // The feedback entry on the me tab opens FeedbackActivity without a login.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // When logged out, neither sign out nor cancel account is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.mSignOutTv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mCancelAccountTv).getVisibility());
        // The permission and feedback entries still open their screens while logged out.
        activity.findViewById(R.id.mPermissionManageLl).performClick();
        assertEquals(PermissionManageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mFeedbackLl).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
