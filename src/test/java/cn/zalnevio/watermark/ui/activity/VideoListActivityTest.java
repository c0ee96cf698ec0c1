/*
 * Tests the local video picker under Robolectric by seeding a registered media provider with six
 * small files of chosen lengths and modification times. seedMediaStore runs before each test, so
 * every test starts from the same entries. openList builds the activity and polls until its list
 * has data. The tests check what the adapter holds after the length buttons, the folder dialog and
 * a direct showVideos call. Tapping the first row either ends the activity with a copy of the file
 * or, when the file is gone, leaves it open with no result.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.zalnevio.watermark.ui.activity.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.LocalVideoItem;
import cn.zalnevio.watermark.net.bean.VideoDirInfo;
import cn.zalnevio.watermark.ui.dialog.GalleryDirDialog;
import media.MediaStoreProvider;

/** The local video list: the media store's videos by folder, the length filters, the folder dialog, the pick. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * Each test gets a fresh root, so the seeded files never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File cam1;

    @Before
    public void seedMediaStore() throws Exception {
        // The provider must be registered under the "media" authority before video() inserts
        // anything, or the resolver has nowhere to send EXTERNAL_CONTENT_URI.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Lengths and times are set so the filters split the set: tiny (2 s) and huge (400 s) fall
        // outside 3 s to 5 min, edge is exactly 60 s, and cam1 (time 500) is the newest video that
        // passes, so it is kept for later checks.
        cam1 = video("DCIM/Camera/cam1.mp4", 30_000, 500);
        video("DCIM/Camera/edge.mp4", 60_000, 400);
        video("DCIM/Camera/cam2.mp4", 120_000, 300);
        video("Movies/mov1.mp4", 45_000, 200);
        video("DCIM/Camera/tiny.mp4", 2_000, 600);
        video("Movies/huge.mp4", 400_000, 700);
    }

    /** A file the media store lists, with its length (ms) and modification time. */
    private File video(String path, int durationMs, long modified) throws Exception {
        // The path is relative to the temporary root, and its parent directory (Camera or Movies)
        // becomes the folder the screen groups by.
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        // The content is the path text, so every file has distinct bytes and the cache copy can be
        // compared byte for byte.
        Files.write(file.toPath(), ("video " + path).getBytes(StandardCharsets.UTF_8));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /**
     * Reads the adapter's data rather than its views, so it works before any layout; it assumes
     * every item is a LocalVideoItem.
     */
    private static List<String> shownNames(VideoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.mPictureListRlv);
        List<String> names = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(new File(((LocalVideoItem) item).getPath()).getName());
        }
        return names;
    }

    private VideoListActivity openList() throws InterruptedException {
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // An empty list means loading has not finished yet, so the activity is not returned until
        // at least one name shows.
        waitFor(() -> !shownNames(activity).isEmpty());
        return activity;
    }

    @Test
    public void listsVideosByFolderNewestFirstAndFiltersByLength() throws Exception {
        VideoListActivity activity = openList();
        // 3 s .. 5 min only; the Camera folder is shown as the album, newest first
        assertEquals("相册", ((CheckBox) activity.findViewById(R.id.mPictureDirCb)).getText().toString());
        // Newest first by modification time: cam1 500, edge 400, cam2 300; tiny (600) is newer but
        // filtered out as too short.
        assertEquals(List.of("cam1.mp4", "edge.mp4", "cam2.mp4"), shownNames(activity));
        List<VideoDirInfo> dirs = activity.getPresenter().getVideoDirs();
        // Only two folders remain, because huge is the one other Movies file and its 400 s is too
        // long, leaving Movies with a count of 1.
        assertEquals(2, dirs.size());
        assertEquals("相册", dirs.get(0).getDirName());
        assertEquals(3, dirs.get(0).getVideoCount());
        // The cover is the folder's newest passing video, cam1 with time 500.
        assertEquals(cam1.getAbsolutePath(), dirs.get(0).getFirstVideoCover());
        assertEquals("Movies", dirs.get(1).getDirName());
        assertEquals(1, dirs.get(1).getVideoCount());

        // up to 1 min, and 1 to 5 min: exactly one minute is in both
        activity.findViewById(R.id.mShortVideoRb).performClick();
        // Short keeps lengths up to 60 s: cam1 (30 s) and edge (60 s), but not cam2 (120 s).
        assertEquals(List.of("cam1.mp4", "edge.mp4"), shownNames(activity));
        assertEquals("*请选择1分钟以内的视频", ((TextView) activity.findViewById(R.id.mDurationHintTv)).getText().toString());
        activity.findViewById(R.id.mLongVideoRb).performClick();
        // Long keeps 60 s to 5 min: edge and cam2, so edge at exactly 60 s shows in both filters.
        assertEquals(List.of("edge.mp4", "cam2.mp4"), shownNames(activity));
        activity.findViewById(R.id.mAllTypeVideoRb).performClick();
        // All brings back the three Camera videos.
        assertEquals(3, shownNames(activity).size());
    }

    @Test
    public void anAlbumKeyedByTheEnglishCameraNameIsShown() throws Exception {
        VideoListActivity activity = openList();
        // a load whose only folder is the album under its English name; the folder shown before is gone
        Map<String, List<LocalVideoItem>> data = new LinkedHashMap<>();
        // Uri.EMPTY is enough, since only the path is read back here.
        data.put("Camera", new ArrayList<>(List.of(new LocalVideoItem(30_000, Uri.EMPTY, cam1.getAbsolutePath()))));
        // Passing data straight in replaces what was loaded, so the Movies folder is no longer
        // offered.
        activity.showVideos(data);
        assertEquals("Camera", ((CheckBox) activity.findViewById(R.id.mPictureDirCb)).getText().toString());
        assertEquals(List.of("cam1.mp4"), shownNames(activity));
    }

    @Test
    public void folderDialogSwitchesTheFolderKeepingTheFilter() throws Exception {
        VideoListActivity activity = openList();
        activity.findViewById(R.id.mShortVideoRb).performClick();
        ((CheckBox) activity.findViewById(R.id.mPictureDirCb)).setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GalleryDirDialog && dialog.isShowing());
        RecyclerView dirList = dialog.findViewById(R.id.mDirListRlv);
        // Without measure and layout the dialog's RecyclerView has no child views under
        // Robolectric, and getChildAt would return null.
        dirList.measure(0, 0);
        dirList.layout(0, 0, 1000, 1000);
        // Row 1 is Movies, in the same order as getVideoDirs: the album first, then Movies.
        assertEquals("Movies", ((TextView) dirList.getChildAt(1).findViewById(R.id.mDirNameTv)).getText().toString());
        dirList.getChildAt(1).performClick();

        assertFalse(dialog.isShowing());
        CheckBox dirBox = activity.findViewById(R.id.mPictureDirCb);
        assertEquals("Movies", dirBox.getText().toString());
        // Choosing a folder closes the dialog and unchecks the box; the short filter still
        // applies, and mov1's 45 s passes it.
        assertFalse(dirBox.isChecked());
        assertEquals(List.of("mov1.mp4"), shownNames(activity));
    }

    private static void tapFirstVideo(VideoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.mPictureListRlv);
        // Layout is needed here too, so that child 0 exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Child 0 is cam1, the newest video in the Camera folder.
        list.getChildAt(0).performClick();
    }

    @Test
    public void pickingAVideoReturnsItsCopyInTheCache() throws Exception {
        VideoListActivity activity = openList();
        tapFirstVideo(activity);
        waitFor(activity::isFinishing);

        // The result code is VideoListActivity.REQUEST_CODE itself, not RESULT_OK.
        assertEquals(VideoListActivity.REQUEST_CODE, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File copy = new File(result.getStringExtra(VideoListActivity.VIDEO_PATH));
        // The copy keeps the source file's name and goes directly into the cache directory.
        assertEquals(new File(activity.getCacheDir(), "cam1.mp4"), copy);
        assertArrayEquals(Files.readAllBytes(cam1.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void pickingAVideoWhoseFileIsGoneStaysWithAMessage() throws Exception {
        VideoListActivity activity = openList();
        // The file is deleted after the list has loaded, so its row is still there to tap.
        assertTrue(cam1.delete());
        tapFirstVideo(activity);
        // A loading dialog shows while the copy is tried, and the test then waits for it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());

        // When the copy fails the activity stays open, and the result code keeps its default of
        // RESULT_CANCELED.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
