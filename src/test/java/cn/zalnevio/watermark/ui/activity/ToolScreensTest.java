/*
 * Runs the five video tool screens end to end under Robolectric, with real ffmpeg and ffprobe
 * processes. One 4 s clip is made per class, and each screen is built with its path in VIDEO_PATH.
 * Each job is triggered from the title bar, and the output path in the ResultActivity intent is
 * measured with ffprobe. The cover screens read their frames from a sticky EventBus File event
 * that coverFrames() produces with VideoEditorProcessor, so the event must be posted before the
 * screen is built. Jobs finish off the main thread, so the tests poll with
 * VideoEditorProcessorTest.await and drain the main looper after touch input.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.zalnevio.watermark.cover.VideoEditorProcessorTest.await;
import static cn.zalnevio.watermark.cover.VideoEditorProcessorTest.ffmpeg;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.callback.FileListener;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import cn.zalnevio.watermark.ui.base.HomeFragment;
import cn.zalnevio.watermark.v.widget.CoverChooseView;

import backend.LocalBackend;

import com.blankj.utilcode.util.Utils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/**
 * The compress, speed, time cut, reverse and cover screens, each started with a 4 s video (growing
 * brighter, with sound) as the home tab hands it over; each job runs and the screen opens the
 * result screen on a video whose real duration and content ffprobe checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    /**
     * One temporary folder for the whole class holds the clip, the extracted frames and the
     * pictures; it is removed after the last test.
     */
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();
    /**
     * Path of the clip made in makeVideo; every test reads it and none changes it.
     */
    private static String video;

    @BeforeClass
    public static void makeVideo() throws Exception {
        video = new File(TMP.getRoot(), "in.mp4").getPath();
        // Luma rises by 50 per second from 20, so it is 20 at 0 s and 220 at 4 s, which lets the
        // reverse check compare first and last frames. The noise changes every frame, so the
        // encoder has detail to spend bits on. A 4 s sine gives the audio track.
        ffmpeg("-f", "lavfi", "-i", "color=c=black:s=320x240:r=25:d=4,geq=lum='min(255,20+T*50)':cb=128:cr=128,noise=alls=30:allf=t",
                "-f", "lavfi", "-i", "sine=duration=4", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac",
                "-shortest", video);
    }

    @Before
    public void app() {
        // Robolectric gives each test a new application, so the utility library is initialised
        // again before every test.
        Utils.init((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void theHomeTabHandsThePickedVideoToEachTool() throws Exception {
        // Only this test needs the backend here, so it starts the backend itself and stops it in
        // finally.
        LocalBackend backend = LocalBackend.startForApp();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The home tab is found by its fragment tag; requireView throws if the tab's view was
            // never created.
            View home = main.getSupportFragmentManager().findFragmentByTag("home").requireView();
            // Entries and tools pair up by index: entries[i] must lead to tools.get(i).
            int[] entries = {R.id.mCoverTv, R.id.mCompressTv, R.id.mSpeedTv, R.id.mTimeTv, R.id.mReverseTv};
            List<Class<?>> tools = Arrays.asList(CoverActivity.class, CompressActivity.class, SpeedActivity.class,
                    TimeActivity.class, ReverseActivity.class);
            for (int i = 0; i < entries.length; i++) {
                home.findViewById(entries[i]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The plain started-activity entry is consumed so it is not left queued when the
                // tool's start is read below.
                shadowOf(main).getNextStartedActivity();
                Intent list = shadowOf(main).getNextStartedActivityForResult().intent;
                assertEquals("cn.zalnevio.watermark.ui.activity.VideoListActivity", list.getComponent().getClassName());
                // Answers as the video list would, with the home tab's request code and the clip's
                // path.
                shadowOf(main).receiveResult(list, HomeFragment.REQUEST_CODE, new Intent().putExtra("VIDEO_PATH", video));
                // The tool may start after the result is handled, so the test polls for it.
                await(() -> shadowOf(main).peekNextStartedActivity() != null);
                Intent tool = shadowOf(main).getNextStartedActivity();
                assertEquals(tools.get(i).getName(), tool.getComponent().getClassName());
                assertEquals(video, tool.getStringExtra("VIDEO_PATH"));
            }
        } finally {
            backend.stop();
        }
    }

    @Test
    public void compressSpeedAndReverseEndOnTheResultScreen() throws Exception {
        CompressActivity compress = start(CompressActivity.class);
        // The low-quality option: the output must keep 4 s within 0.15 s, and its video bit rate
        // must fall below 60 % of the source's.
        compress.findViewById(R.id.mLowRb).performClick();
        String compressed = runJob(compress, "CompressActivity");
        assertEquals(4.0, duration(compressed), 0.15);
        assertTrue(bitRate(compressed) < bitRate(video) * 0.6);

        SpeedActivity speed = start(SpeedActivity.class);
        // Double speed turns the 4 s source into 2 s.
        speed.findViewById(R.id.mSpeedDoubleRb).performClick();
        String fast = runJob(speed, "SpeedActivity");
        assertEquals(2.0, duration(fast), 0.15);
        // the picture alone: 2 s at the source's 25 fps, every second frame of the 4 s video
        assertEquals(Arrays.asList("2.000000,50"), probe("-select_streams", "v:0", "-show_entries", "stream=duration,nb_frames", fast));

        // Reversing keeps the length, but the brightness ramp must run the other way: the first
        // frame is brighter than the last.
        String reversed = runJob(start(ReverseActivity.class), "ReverseActivity");
        assertEquals(4.0, duration(reversed), 0.15);
        List<Double> in = brightness(video);
        List<Double> out = brightness(reversed);
        assertTrue(in.get(0) < in.get(in.size() - 1));
        assertTrue(out.get(0) > out.get(out.size() - 1));
    }

    @Test
    public void timeCutKeepsTheSpanChosenOnTheTimeline() throws Exception {
        // A one-slot array lets the Folder listener hand the folder to the polling lambda below.
        File[] covers = new File[1];
        // Makes the timeline covers up front with the test's own lifecycle provider; the wait
        // below compares the screen's timeline to this folder's file count.
        new VideoEditorProcessor().extractTimeCovers(video, new Folder(covers), new Screen());
        await(() -> covers[0] != null);
        TimeActivity time = start(TimeActivity.class);
        LinearLayout timeline = time.findViewById(R.id.mCoversLl);
        // Waits until the timeline shows one child per cover file.
        await(() -> timeline.getChildCount() == covers[0].list().length);
        ((SeekBar) time.findViewById(R.id.mStartSb)).setProgress(10);
        ((SeekBar) time.findViewById(R.id.mLengthSb)).setProgress(20);
        // With start at 10 and length at 20 on the seek bars, the cut must last 2 s within 0.15 s.
        assertEquals(2.0, duration(runJob(time, "TimeActivity")), 0.15);
    }

    @Test
    public void coverIsTheFrameChosenOnTheStrip() throws Exception {
        // Posted sticky before the screen is built, so CoverActivity finds its frames when it
        // starts.
        EventBus.getDefault().postSticky(coverFrames());
        CoverActivity cover = start(CoverActivity.class);
        View strip = cover.findViewById(R.id.mProgressIpv);
        // The strip must be laid out before a drag can map positions to frames.
        await(() -> strip.getWidth() > 0);
        String first = CoverActivity.getCurrentSelectedCoverPath(cover);
        // Dragging to 90 % of the width must move the selection off the first frame.
        drag(strip, strip.getWidth() * 0.9f);
        String chosen = CoverActivity.getCurrentSelectedCoverPath(cover);
        assertTrue(!chosen.equals(first));
        String output = runJob(cover, "CoverActivity");
        assertEquals(4.0, duration(output), 0.15);
        File picture = new File(TMP.getRoot(), "cover.jpg");
        // The cover is expected as the output's second video stream. -c copy takes it out without
        // re-encoding, so its bytes can match the chosen frame file.
        ffmpeg("-i", output, "-map", "0:v:1", "-c", "copy", "-f", "image2", picture.getPath());
        assertTrue(Arrays.equals(Files.readAllBytes(new File(chosen).toPath()), Files.readAllBytes(picture.toPath())));
    }

    /** A strip wider than its tiles: taps before loading, past the last tile, and after a resize. */
    @Test
    public void aWideCoverStripPicksOnlyItsTiles() throws Exception {
        EventBus.getDefault().postSticky(coverFrames());
        CoverActivity cover = start(CoverActivity.class);
        List<String> paths = CoverActivity.getCoverPaths(cover);
        // A second strip is added beside the screen's own, with full width and height 100, so the
        // parent sets its width rather than its tiles.
        CoverChooseView strip = new CoverChooseView(cover);
        ((ViewGroup) cover.findViewById(R.id.mProgressIpv).getParent()).addView(strip,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> picked = new ArrayList<>();
        List<Float> rates = new ArrayList<>();
        strip.setListener((path, rate) -> {
            picked.add(path);
            rates.add(rate);
        });
        // a tap before the covers are loaded picks nothing
        tap(strip, 6);
        // The listener is not called at all, so picked stays empty.
        assertTrue(picked.isEmpty());
        // the covers arrive while the strip keeps its size
        strip.setImagePath(new ArrayList<>(paths));
        // Waits for the bitmaps to be built. The test treats getBitmapWidth as the span the tiles
        // cover, and that span must be narrower than the view.
        await(() -> strip.getBitmapWidth() > 0);
        int tiles = strip.getBitmapWidth();
        assertTrue(tiles < strip.getWidth());
        // A tap at the right edge, past the last tile, picks the last cover rather than nothing.
        tap(strip, strip.getWidth() - 1);
        assertEquals(Arrays.asList(paths.get(paths.size() - 1)), picked);
        // a new height lays the same tiles out again
        strip.getLayoutParams().height = 120;
        strip.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // After the relayout, the taps at 6 and at tiles - 1 become the second and third picks.
        tap(strip, 6);
        tap(strip, tiles - 1);
        assertEquals(paths.get(paths.size() - 1), picked.get(2));
        // The third pick is the last cover with rate (tiles - 12) / tiles; for example 120 px of
        // tiles gives 108 / 120 = 0.9.
        assertEquals((tiles - 12f) / tiles, rates.get(2), 0.001);
    }

    @Test
    public void aCoverThatCannotBeReadIsLeftOffTheStrip() throws Exception {
        // Copies the frames so the broken file can be added without touching the shared frame
        // folder.
        File dir = TMP.newFolder();
        for (File frame : coverFrames().listFiles()) {
            Files.copy(frame.toPath(), new File(dir, frame.getName()).toPath());
        }
        // A .jpg file whose bytes are no image.
        Files.write(new File(dir, "broken.jpg").toPath(), "no picture".getBytes());
        // as on a device, bytes that are no picture decode to nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        EventBus.getDefault().postSticky(dir);
        CoverActivity cover = start(CoverActivity.class);
        View strip = cover.findViewById(R.id.mProgressIpv);
        await(() -> strip.getWidth() > 0);
        // Dragging near the end selects the last cover that loaded, and that must not be the
        // broken file.
        drag(strip, strip.getWidth() * 0.9f);
        List<String> paths = new ArrayList<>(CoverActivity.getCoverPaths(cover));
        // The expected selection is the last listed path once the unreadable file is taken out of
        // the list.
        paths.remove(new File(dir, "broken.jpg").getPath());
        assertEquals(paths.get(paths.size() - 1), CoverActivity.getCurrentSelectedCoverPath(cover));
    }

    @Test
    public void aGalleryPictureIsCopiedAndCompressedAsTheCover() throws Exception {
        EventBus.getDefault().postSticky(coverFrames());
        File big = new File(TMP.getRoot(), "big.png");
        // A 2000x1500 picture, far larger than the clip's frames.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=2000x1500", "-frames:v", "1", big.getPath());
        // Granted up front so the gallery pick can start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CoverActivity cover = start(CoverActivity.class);
        String strip = CoverActivity.getCurrentSelectedCoverPath(cover);
        cover.findViewById(R.id.mGalleryTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery is asked for with ACTION_PICK as a for-result start.
        Intent pick = shadowOf(cover).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers with a file URI to the large picture.
        shadowOf(cover).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        View panel = cover.findViewById(R.id.mPictureControllerCl);
        await(() -> panel.getVisibility() == View.VISIBLE);
        File chosen = new File(CoverActivity.getCurrentSelectedCoverPath(cover));
        // The chosen cover is a .jpg copy in the screen's cache directory, not the original PNG.
        assertEquals(cover.getCacheDir(), chosen.getParentFile());
        assertTrue(chosen.getName().endsWith(".jpg"));
        // cancel goes back to the strip's first frame
        cover.findViewById(R.id.mCancelPictureTv).performClick();
        // Cancel hides the picture panel within the click.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(strip, CoverActivity.getCurrentSelectedCoverPath(cover));
    }

    @Test
    public void failuresStayOnTheScreenWithAMessage() throws Exception {
        // A path that does not exist, so the compress and reverse jobs fail.
        String missing = new File(TMP.getRoot(), "missing.mp4").getPath();
        assertEquals("压缩失败", failure(start(CompressActivity.class, missing)));
        assertEquals("倒放失败", failure(start(ReverseActivity.class, missing)));
        // a cut of no length is not started
        TimeActivity time = start(TimeActivity.class);
        ((SeekBar) time.findViewById(R.id.mLengthSb)).setProgress(0);
        // A length of zero is refused before any job starts, with a message from resources.
        assertEquals(time.getString(R.string.tools_b_time_empty), failure(time));
        // without cover frames the cover screen closes
        EventBus.getDefault().removeStickyEvent(File.class);
        CoverActivity cover = start(CoverActivity.class);
        // The screen finishes during setup; the toast is read after the looper drains.
        assertTrue(cover.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cover.getString(R.string.tools_b_no_covers), SettingActivityTest.toast());
    }

    /** The folder of cover frames cut from the test video. */
    private static File coverFrames() throws InterruptedException {
        File[] frames = new File[1];
        // Extracts the frames from the shared clip and reports the folder through the Folder
        // listener.
        new VideoEditorProcessor().extractCovers(video, new Folder(frames));
        // Polls until the listener has filled the slot.
        await(() -> frames[0] != null);
        return frames[0];
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return start(screen, video);
    }

    private static <T extends Activity> T start(Class<T> screen, String path) {
        // The path travels in the VIDEO_PATH extra, the key the home tab uses; setup() takes the
        // activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("VIDEO_PATH", path);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Presses the title bar's done text and waits for the result screen; returns the video it shows. */
    private static String runJob(Activity screen, String from) throws Exception {
        ((CommonTitleBar) screen.findViewById(R.id.mTitleBar)).getRightTextView().performClick();
        // The job finishes off the main thread, so the test polls until some screen is started.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.zalnevio.watermark.ui.activity.ResultActivity", next.getComponent().getClassName());
        // FORM names the tool the result came from.
        assertEquals(from, next.getStringExtra("FORM"));
        // The output path, which callers measure with ffprobe.
        return next.getStringExtra("VIDEO_PATH");
    }

    /** Presses done and waits for the toast; no other screen opens. */
    private static String failure(Activity screen) throws Exception {
        // Reset first, so the wait needs a toast from this run.
        ShadowToast.reset();
        ((CommonTitleBar) screen.findViewById(R.id.mTitleBar)).getRightTextView().performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // A failure must open no screen at all, the result screen included.
        assertNull(shadowOf(screen).getNextStartedActivity());
        return SettingActivityTest.toast();
    }

    /** Drags the strip's cursor from its start to x. */
    private static void drag(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Presses at x = 6 on the vertical middle, moves to x 200 ms later and lifts there at 400
        // ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 6, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y, 0));
        // Drains the main looper so selection callbacks posted by the touch run before the caller
        // reads the selection.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the strip at x. */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // A 50 ms press and release at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> probe(String... args) throws Exception {
        // Prints only errors, and csv=p=0 drops the section name, so each output line is one bare
        // comma-separated record.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-of", "csv=p=0"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).start();
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) {
            // Trimmed so callers can compare or parse the lines directly.
            lines.add(line.trim());
        }
        // Waits for exit only after all output has been read.
        p.waitFor();
        return lines;
    }

    private static double duration(String file) throws Exception {
        // The container's duration in seconds, taken from the first line.
        return Double.parseDouble(probe("-show_entries", "format=duration", file).get(0));
    }

    private static double bitRate(String file) throws Exception {
        // The first video stream's bit rate in bits per second.
        return Double.parseDouble(probe("-select_streams", "v:0", "-show_entries", "stream=bit_rate", file).get(0));
    }

    /** Mean brightness of each frame. */
    private static List<Double> brightness(String file) throws Exception {
        List<Double> values = new ArrayList<>();
        // Feeds the file through the signalstats filter with the movie source and reads each
        // frame's average luma, YAVG. The list has one value per frame, in display order.
        for (String line : probe("-f", "lavfi", "-show_entries", "frame_tags=lavfi.signalstats.YAVG",
                "movie=" + file + ",signalstats")) {
            values.add(Double.parseDouble(line));
        }
        return values;
    }

    /**
     * Stores the extracted folder in slot 0 of the caller's array; polling that slot tells the
     * test extraction is done. A failure throws instead.
     */
    private static final class Folder implements FileListener {
        private final File[] result;

        Folder(File[] result) {
            this.result = result;
        }

        @Override public void onSuccess(File dir) { result[0] = dir; }
        @Override public void onProgress(int percent) { }
        @Override public void onFailure() { throw new AssertionError("no frames"); }
    }

    /** The home tab's lifecycle while it makes the timeline covers. */
    private static final class Screen implements LifecycleProvider<ActivityEvent> {
        /**
         * Starts at RESUME and no later event is ever emitted, so work bound to this provider is
         * not ended by a lifecycle event.
         */
        private final BehaviorSubject<ActivityEvent> events = BehaviorSubject.createDefault(ActivityEvent.RESUME);

        @Override public Observable<ActivityEvent> lifecycle() { return events.hide(); }
        /**
         * Both bind methods bind to the same subject.
         */
        @Override public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) { return RxLifecycleAndroid.bindActivity(events); }
        @Override public <T> LifecycleTransformer<T> bindToLifecycle() { return RxLifecycleAndroid.bindActivity(events); }
    }
}
