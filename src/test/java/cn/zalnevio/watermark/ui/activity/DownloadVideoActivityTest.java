/*
 * Tests DownloadVideoActivity against a LocalBackend that has a 1 s, 160x120 clip made by ffmpeg
 * registered for LINK. MediaStoreProvider is registered under the authority media, so saves to the
 * gallery land in rows the test can query. login stores both the login and the user record, toast
 * reads the latest toast's text from its view tree, and waitFor comes from MainActivityTest. The
 * popular-video tests set only the stored user record.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.zalnevio.watermark.ui.activity.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.common.ServerConfig;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.ApiServiceImplFactory;
import cn.zalnevio.watermark.cover.ApiServiceImplMembersInjector;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.request.AccountLoginReq;
import lib.utils.sp.SharedUtils;
import media.MediaStoreProvider;

/** Download from a share link, and the popular-videos gate, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoActivityTest {
    private static final String LINK = "https://v.example.com/s/abc";
    private LocalBackend backend;
    private ApiServiceImpl api;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering the provider lets saves to the gallery be queried through the content
        // resolver.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        backend = LocalBackend.startForApp();
        api = ApiServiceImplFactory.newInstance();
        ApiServiceImplMembersInjector.injectSource(api, new CoreBusinessRepository());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.mp4");
        // The clip has no audio track; -y overwrites a file left behind by an earlier test.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10:duration=1", "-pix_fmt", "yuv420p", video.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        backend.addVideo(LINK, video);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(ServerConfig.API_URL);
    }

    /** Logs in as the login screen does: the login and the user record go to the store. */
    private UserInfo login() {
        // Both the login and the user record are stored; userWithNoUsesSeesTheNotice changes only
        // the stored record, and that change alone decides what the screen shows.
        SharedUtils.put("O_LOGIN_INFO", api.login(new AccountLoginReq("bob", "secret").encrypt()).blockingFirst().getData());
        UserInfo user = api.getUserInfo().blockingFirst().getData();
        SharedUtils.put("0_USER_INFO", user);
        return user;
    }

    /** The text of the latest toast (the app's toasts carry their text in a view of their own). */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestToast returns null when no toast has been shown, and the text is taken from the
        // first TextView found depth-first in the toast's view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    /**
     * A TextView returns its own text, and a ViewGroup returns the first non-null text among its
     * children; any other view gives null.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * The link is entered and the parse button clicked without waiting for any result, so the
     * tests that expect a refusal can check it straight away.
     */
    private static DownloadVideoActivity pasteAndParse(String link) throws InterruptedException {
        DownloadVideoActivity activity = Robolectric.buildActivity(DownloadVideoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mLinkEt)).setText(link);
        activity.findViewById(R.id.mParseTv).performClick();
        return activity;
    }

    /** The screen once the link's video address is shown. */
    private static DownloadVideoActivity parsed(String link) throws InterruptedException {
        DownloadVideoActivity activity = pasteAndParse(link);
        TextView url = activity.findViewById(R.id.mVideoUrlTv);
        // The screen counts as parsed once the video address field is no longer empty.
        waitFor(() -> url.getText().length() > 0);
        return activity;
    }

    @Test
    public void loggedInUserDownloadsTheLinkTwiceAndSavesEachUsingOneUse() throws Exception {
        login();
        DownloadVideoActivity activity = parsed(LINK);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Each pass downloads the same parsed link again. After both passes, the file names in
        // SafeDir must match the files in DCIM/Camera, so each download saves a file of its own.
        for (int downloads = 1; downloads <= 2; downloads++) {
            // The toasts are reset on each pass so that the wait only sees this pass's save
            // message.
            ShadowToast.reset();
            activity.findViewById(R.id.mDownloadTv).performClick();
            waitFor(() -> "已保存到相册".equals(toast()));
            // a second, late save (an earlier download's listener heard again) would land within this
            long settled = System.currentTimeMillis() + 1500;
            // An extra 1.5 s lets any late second save arrive before the files and rows are
            // counted.
            waitFor(() -> System.currentTimeMillis() > settled);
            assertEquals(downloads, camera.listFiles().length);
            try (Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                assertEquals(downloads, row.getCount());
                // the date columns count seconds
                assertTrue(row.moveToLast());
                long now = System.currentTimeMillis() / 1000;
                assertEquals(now, row.getLong(row.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)), 60);
                assertEquals(now, row.getLong(row.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)), 60);
            }
            // Each saved download uses up one of the FREE_USES.
            assertEquals(LocalBackend.FREE_USES - downloads, api.getUserInfo().blockingFirst().getData().getVideoCount());
        }
        // each download's own file reached the gallery
        assertEquals(new HashSet<>(Arrays.asList(new File(activity.getFilesDir(), "SafeDir").list())),
                new HashSet<>(Arrays.asList(camera.list())));
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusSavesNothing() throws Exception {
        login();
        DownloadVideoActivity activity = parsed(LINK);
        // the server has lost the video file: it answers the download with an error status
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.mp4").delete());
        activity.findViewById(R.id.mDownloadTv).performClick();
        waitFor(() -> "视频下载失败，请检查网络".equals(toast()));
        assertEquals(0, new File(activity.getFilesDir(), "SafeDir").list().length);
    }

    @Test
    public void emptyLinkIsRefused() throws Exception {
        // An empty link is refused on the main thread with a toast, and no server call is made.
        pasteAndParse("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频地址不能为空", toast());
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() throws Exception {
        // With no stored login, parsing opens LoginActivity.
        DownloadVideoActivity activity = pasteAndParse(LINK);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void userWithNoUsesSeesTheNotice() throws Exception {
        UserInfo user = login();
        // Setting the stored count to 0 makes the download click show the no-quota notice at once,
        // without waiting.
        user.setVideoCount(0);
        SharedUtils.put("0_USER_INFO", user);
        DownloadVideoActivity activity = parsed(LINK);
        activity.findViewById(R.id.mDownloadTv).performClick();
        assertEquals(activity.getString(R.string.download_no_quota), toast());
    }

    @Test
    public void popularVideosIntroOpensTheScreenAfterItsCountdown() {
        // The start button stays disabled until 12 s of looper time have run, and clicking it then
        // opens the popular-videos screen.
        AutoGetPopularVideoQAActivity intro = Robolectric.buildActivity(AutoGetPopularVideoQAActivity.class).setup().get();
        TextView start = intro.findViewById(R.id.mStarUseTv);
        assertTrue(!start.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        assertTrue(start.isEnabled());
        start.performClick();
        assertEquals(AutoGetPopularVideoActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void popularVideosOpenForVipOnlyOrMoreThanTenUses() {
        // Ten uses without VIP are refused, because the screen needs more than ten uses; the same
        // record with VIP set to true opens the screen.
        UserInfo user = new UserInfo();
        user.setVideoCount(10);
        SharedUtils.put("0_USER_INFO", user);
        AutoGetPopularVideoActivity refused = Robolectric.buildActivity(AutoGetPopularVideoActivity.class).setup().get();
        assertEquals(refused.getString(R.string.popular_refused), ((TextView) refused.findViewById(R.id.mStateTv)).getText().toString());
        user.setVip(true);
        SharedUtils.put("0_USER_INFO", user);
        AutoGetPopularVideoActivity open = Robolectric.buildActivity(AutoGetPopularVideoActivity.class).setup().get();
        assertEquals(open.getString(R.string.popular_on), ((TextView) open.findViewById(R.id.mStateTv)).getText().toString());
    }
}
