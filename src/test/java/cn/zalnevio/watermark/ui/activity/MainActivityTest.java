/*
 * Checks MainActivity's start-up against a LocalBackend: the home and Me tab fragments, the
 * upgrade dialog that a newer published version brings, the APK download and install intent, the
 * forced-update variant, and the return to the home tab after a saved edit. Each test resets the
 * file provider before starting a fresh backend and stops the backend afterwards. waitFor is
 * public and static because the other activity tests use it. It polls a condition while running
 * the main looper, since the server's answers arrive asynchronously.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ad.sdk.core.manager.AdConfigManager;
import backend.LocalBackend;
import cn.zalnevio.watermark.AppConfig;
import cn.zalnevio.watermark.FileProviderReset;
import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.ui.base.HomeFragment;
import cn.zalnevio.watermark.ui.base.MeFragment;
import common.dialog.base.CommonDialog;
import lib.utils.sp.SharedUtils;

/** The main screen as the splash opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        FileProviderReset.reset();
        backend = LocalBackend.startForApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs at most 400 rounds, each idling the main looper and sleeping 50 ms, about 20 seconds in
     * total. A condition that is already true returns at once. The final assert fails the test if
     * the condition is still false.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only a CommonDialog that has a view counts, so a dialog that is added but not yet created
     * reads as null.
     */
    private static CommonDialog upgradeDialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialog && fragment.getView() != null) {
                return (CommonDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void startLoadsSettingsAndANewerVersionDownloadsAndInstallsTheApk() throws Exception {
        // A 200,000-byte file with one nonzero byte lets the byte-for-byte comparison catch a
        // truncated or shifted download.
        File apk = File.createTempFile("app", ".apk");
        byte[] bytes = new byte[200_000];
        bytes[7] = 42;
        Files.write(apk.toPath(), bytes);
        // Publishes a version one above the running build, not forced. The dialog lists its notes
        // as two rows.
        backend.publishVersion(AppConfig.VERSION_CODE + 1, false, "修复问题&更快的去水印", apk);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait covers three results of the start: the upgrade dialog, the stored
        // B_COMMON_INFO, and the ad rate config.
        waitFor(() -> upgradeDialog(activity) != null && SharedUtils.contains("B_COMMON_INFO")
                && AdConfigManager.Companion.getInstance().getRateConfig() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("me") instanceof MeFragment);

        View dialog = upgradeDialog(activity).getView();
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.mUpdateItemsLl)).getChildCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mCancelUpdateTv).getVisibility());
        TextView now = dialog.findViewById(R.id.mNowUpdateTv);
        now.performClick();
        // The wait is for the install intent, and by the time it starts, the button text reads
        // 100%.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(now.getText().toString().contains("100%"));
        File downloaded = new File(activity.getCacheDir(), "newApk.apk");
        // Waiting for the full length before reading keeps the comparison from seeing a partly
        // written newApk.apk.
        waitFor(() -> downloaded.length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void forcedUpdateHidesCancelAndCurrentVersionShowsNoDialog() throws Exception {
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> SharedUtils.contains("B_COMMON_INFO"));
        // With no newer version published, the start still stores B_COMMON_INFO. Idling once more
        // lets any pending dialog appear before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(upgradeDialog(current));

        backend.publishVersion(AppConfig.VERSION_CODE + 1, true, "必须更新", File.createTempFile("app", ".apk"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> upgradeDialog(activity) != null);
        CommonDialog dialog = upgradeDialog(activity);
        // A forced update hides both the cancel button and mVerticalLine, and makes the dialog not
        // cancelable.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.mCancelUpdateTv).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.mVerticalLine).getVisibility());
        assertFalse(dialog.isCancelable());
    }

    @Test
    public void savedEditBringsBackTheHomeTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.mMeTabTv).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home").isHidden());

        // newIntent delivers EDIT_SUCCESS_EXTRAC_KEY to the running activity, which then shows the
        // home tab again and hides the Me tab.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra(MainActivity.EDIT_SUCCESS_EXTRAC_KEY, true));
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("me").isHidden());
    }
}
