/*
 * Exercises ResultActivity's save-to-gallery flow. Setup generates a one-second 320x240 MP4 with
 * the ffmpeg command line, registers a MediaStore provider, starts a LocalBackend and builds an
 * ApiServiceImpl that calls it directly. save() opens the screen on that video and confirms the
 * save dialog. The tests then check which screen starts next, whether the file landed in
 * DCIM/Camera with a matching MediaStore row, and how many uses the server reports. Accounts log
 * in through the API, and VIP status is written into the backend's user record by reflection.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.core.manager.AdConfigManager;
import app.ads.config.AdRateConfig;
import backend.LocalBackend;
import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.ApiServiceImplFactory;
import cn.zalnevio.watermark.cover.ApiServiceImplMembersInjector;
import cn.zalnevio.watermark.net.request.AccountLoginReq;
import common.dialog.base.CommonDialog;
import lib.utils.sp.SharedUtils;
import media.MediaStoreProvider;

/** The result screen's save: login first, then VIP, uses left on the server, or the buy-VIP guide. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalBackend backend;
    private ApiServiceImpl api;
    private File edited;

    @Before
    public void setUp() throws Exception {
        // Registering MediaStoreProvider under the media authority gives the content resolver a
        // store to insert into and to query later.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        backend = LocalBackend.startForApp();
        api = ApiServiceImplFactory.newInstance();
        ApiServiceImplMembersInjector.injectSource(api, new CoreBusinessRepository());
        edited = tmp.newFile("edited_1.mp4");
        // ffmpeg must be on the PATH. The lavfi testsrc input gives one second at 320x240, which
        // the MediaStore checks expect.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=320x240:rate=25:duration=1", "-pix_fmt", "yuv420p", edited.getAbsolutePath()).inheritIO().start();
        // A nonzero exit code fails setup before any test body runs.
        assertEquals(0, ffmpeg.waitFor());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void logIn(String account) {
        // Stores the login data the server returns under O_LOGIN_INFO, the same key the tests read
        // for the app's login, so the screen sees a logged-in user.
        SharedUtils.put("O_LOGIN_INFO", api.login(new AccountLoginReq(account, "secret").encrypt()).blockingFirst().getData());
    }

    /** Sets the store's VIP end time, as a paid order would (the pay stand-ins never answer paid). */
    @SuppressWarnings("unchecked")
    private void makeVip(String account) throws Exception {
        // Reaches LocalBackend's private users map, whose keys have the form account:<name>. logIn
        // must run first, or the lookup returns null and reading the field throws.
        Field users = LocalBackend.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<String, Object>) users.get(backend)).get("account:" + account);
        Field end = user.getClass().getDeclaredField("vipEndTime");
        end.setAccessible(true);
        // vipEndTime counts seconds, so the current time plus 86400 puts the end one day ahead.
        end.setLong(user, System.currentTimeMillis() / 1000 + 86400);
    }

    private int usesLeftOnServer() {
        return api.getUserInfo().blockingFirst().getData().getVideoCount();
    }

    /**
     * Unlike MainActivityTest.waitFor, this polls for a non-null value and returns it. It checks
     * once before the first sleep, then runs up to 400 rounds of 50 ms before failing.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T result = value.get();
        for (int i = 0; i < 400 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = value.get();
        }
        assertNotNull(result);
        return result;
    }

    /**
     * Picks out a shown CommonDialog by a view only it contains, since the save flow can show
     * different dialogs of that class. Returns null when none has that view.
     */
    private static View dialogWith(ResultActivity activity, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialog && fragment.getView() != null && fragment.getView().findViewById(viewId) != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Opens the screen on the edited video and confirms "save to the gallery". */
    private ResultActivity save() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("VIDEO_PATH", edited.getAbsolutePath());
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        activity.findViewById(R.id.mSaveVideoTv).performClick();
        // The save click shows a confirm dialog, and its mOpenTv button starts the save.
        // dialogWith idles first so the dialog's view exists.
        dialogWith(activity, R.id.mOpenTv).findViewById(R.id.mOpenTv).performClick();
        return activity;
    }

    private static File inGallery(File file) {
        // The expected copy is in the Camera folder of the public DCIM directory, under the same
        // file name.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + file.getName());
    }

    private static void assertBackToMainWithSuccess(ResultActivity activity) throws InterruptedException {
        // getNextStartedActivity returns null until something is started, so the value-polling
        // waitFor waits for it.
        Intent main = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(ResultActivity.EDIT_SUCCESS_EXTRAC_KEY, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notLoggedInIsSentToLogin() throws Exception {
        ResultActivity activity = save();
        Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(inGallery(edited).exists());
    }

    @Test
    public void vipSavesToTheGalleryAndMediaStoreWithoutSpendingAUse() throws Exception {
        logIn("vip");
        makeVip("vip");
        ResultActivity activity = save();
        assertBackToMainWithSuccess(activity);

        File saved = inGallery(edited);
        assertTrue(saved.exists());
        assertEquals(edited.length(), saved.length());
        // The row is looked up by its DATA column, which holds the saved file's absolute path.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + " = ?",
                new String[]{saved.getAbsolutePath()}, null)) {
            assertTrue(row.moveToFirst());
            // The duration is 1000 ms with 100 ms of slack, matching the one-second clip.
            assertEquals(1000, row.getInt(row.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)), 100);
            assertEquals(320, row.getInt(row.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
            assertEquals(240, row.getInt(row.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
            assertEquals("video/mp4", row.getString(row.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
            // the date columns count seconds
            long now = System.currentTimeMillis() / 1000;
            // Sixty seconds of slack covers the time between the save and this check.
            assertEquals(now, row.getLong(row.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)), 60);
            assertEquals(now, row.getLong(row.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)), 60);
        }
        // The count is still FREE_USES, which shows a VIP save spends no use.
        assertEquals(LocalBackend.FREE_USES, usesLeftOnServer());
    }

    @Test
    public void aUserWithUsesLeftSpendsOneOnTheServerAndSaves() throws Exception {
        logIn("counted");
        ResultActivity activity = save();
        assertBackToMainWithSuccess(activity);

        assertTrue(inGallery(edited).exists());
        // One save by a non-VIP user spends exactly one use on the server.
        assertEquals(LocalBackend.FREE_USES - 1, usesLeftOnServer());
    }

    @Test
    public void aUserWithNoUsesLeftSeesTheBuyVipGuideWhoseRewardVideoAddsAUse() throws Exception {
        logIn("spent");
        // Calling getSurplusNum(4) FREE_USES times uses up the account's free count before the
        // save.
        for (int i = 0; i < LocalBackend.FREE_USES; i++) {
            api.getSurplusNum(4).blockingFirst();
        }
        // the app's start loads the server's settings: ordinary mode, reward videos on
        AdRateConfig before = AdConfigManager.Companion.getInstance().getRateConfig();
        // laterStart runs the app's start again. The wait checks for a different rate-config
        // object, not an equal one, to show the server's settings were loaded.
        AdSplashActivityTest.laterStart();
        MainActivityTest.waitFor(() -> AdConfigManager.Companion.getInstance().getRateConfig() != before);
        ResultActivity activity = save();
        // With no uses left, the save shows the buy-VIP guide, identified by its mOpenPermissionTv
        // button, and the video is not copied.
        View guide = waitFor(() -> dialogWith(activity, R.id.mOpenPermissionTv));

        assertFalse(inGallery(edited).exists());
        guide.findViewById(R.id.mOpenPermissionTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.zalnevio.watermark.ui.activity.VipActivity", next.getComponent().getClassName());
        // After the guide's button opens VipActivity, that dialog is gone.
        assertNull(dialogWith(activity, R.id.mOpenPermissionTv));

        ResultActivity again = save();
        // On the second save, the dialog found by mShowAdTv shows a visible reward-video button.
        // Clicking it raises the server count from zero to one, and the video is still not in the
        // gallery.
        View ad = waitFor(() -> dialogWith(again, R.id.mShowAdTv)).findViewById(R.id.mShowAdTv);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        MainActivityTest.waitFor(() -> usesLeftOnServer() == 1);
        assertFalse(inGallery(edited).exists());
    }
}
