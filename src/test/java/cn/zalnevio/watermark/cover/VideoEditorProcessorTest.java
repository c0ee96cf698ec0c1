/*
 * Runs each VideoEditorProcessor job, and FFmpegVideoEditService.transcode, on real media made
 * once per class with the ffmpeg command line, then inspects the outputs with ffprobe. Jobs report
 * through PathCallback or FileListener; run and await poll for up to 60 s, idling the Robolectric
 * main looper every 20 ms so that callbacks posted there are delivered. Screen is a lifecycle
 * provider that the test drives, starting at RESUME, so that aClosedScreenHearsNoResult can close
 * it mid-job. Both tools must be on the PATH, with libx264 and aac available.
 */
package cn.zalnevio.watermark.cover;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;

import cn.zalnevio.watermark.callback.FileListener;
import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

import com.blankj.utilcode.util.Utils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each job of the video edit service on a 2 s, 320x240 video with sound that ffmpeg makes here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoEditorProcessorTest {
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();
    private static String video;
    private static String picture;

    private final VideoEditorProcessor processor = new VideoEditorProcessor();
    private final Screen screen = new Screen();

    @BeforeClass
    public static void makeVideo() throws Exception {
        video = new File(TMP.getRoot(), "in.mp4").getPath();
        picture = new File(TMP.getRoot(), "logo.png").getPath();
        // The two lavfi inputs are a 320x240 test pattern at 25 fps and a sine tone, each lasting
        // 2 s; -shortest stops at the shorter stream. These are the sizes and durations that the
        // assertions below expect.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2", "-f", "lavfi", "-i", "sine=duration=2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", video);
        // A single 40x40 red frame saved as a PNG serves as both the watermark image and the cover
        // image.
        ffmpeg("-f", "lavfi", "-i", "color=red:size=40x40", "-frames:v", "1", picture);
    }

    @Before
    public void app() {
        // The utilcode library gets the Robolectric application before each test.
        Utils.init((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void pathJobsWriteTheEditedVideoIntoTheOutputFolder() throws Exception {
        // Jobs that keep the timing keep 2 s. A speed of 2f halves it to 1 s. The 161x121 crop
        // comes out as 160x120, an even size.
        assertVideo(run(cb -> processor.removeWatermark(video, Arrays.asList(0f, 0f, 60f, 40f, 280f, 200f, 40f, 40f), cb, screen)), 2.0, "320,240");
        assertVideo(run(cb -> processor.addWatermarkImage(video, picture, cb, screen)), 2.0, "320,240");
        assertVideo(run(cb -> processor.changeSpeed(video, 2f, cb, screen)), 1.0, "320,240");
        assertVideo(run(cb -> processor.crop(video, 20, 10, 161, 121, cb, screen)), 2.0, "160,120");
        assertVideo(run(cb -> processor.reverse(video, cb, screen)), 2.0, "320,240");
        Result compressed = run(cb -> processor.compress(video, 0.3f, cb, screen));
        assertVideo(compressed, 2.0, "320,240");
        // A factor of 0.3f must produce a file smaller than the input.
        assertTrue(new File(compressed.path).length() < new File(video).length());
        Result covered = run(cb -> processor.addCover(video, picture, cb, screen));
        assertVideo(covered, 2.0, "320,240");
        // The cover becomes a second video stream whose attached_pic disposition is 1.
        assertEquals("1", probe(covered.path, "-select_streams", "v:1", "-show_entries", "stream_disposition=attached_pic"));
        // Outputs go into a folder named video that sits beside the cover folder.
        File outputs = new File(new File(FileSaver.INSTANCE.getCoverDir()).getParentFile(), "video");
        assertEquals(outputs, new File(compressed.path).getParentFile());
    }

    @Test
    public void trimBackgroundAndTranscode() throws Exception {
        // Trimming 500 to 1500 ms leaves 1 s. The trim job's progress stays between 0 and 1,
        // whereas the background job's last value is 100, so the two jobs report progress on
        // different scales.
        Result trimmed = run(cb -> processor.trim(video, 500, 1500, cb));
        assertVideo(trimmed, 1.0, "320,240");
        for (float p : trimmed.progress) {
            assertTrue(p >= 0 && p <= 1);
        }
        // A 400x401 canvas request comes out as 400x400.
        Result background = run(cb -> processor.composeBackground(video, 400, 401, 320, 239, cb));
        assertVideo(background, 2.0, "400,400");
        assertEquals(100f, background.progress.get(background.progress.size() - 1), 0.01);
        Result transcoded = run(cb -> new FFmpegVideoEditService().transcode(video, cb, screen));
        assertVideo(transcoded, 2.0, "320,240");
        assertEquals("h264", probe(transcoded.path, "-select_streams", "v:0", "-show_entries", "stream=codec_name"));
        assertEquals("aac", probe(transcoded.path, "-select_streams", "a:0", "-show_entries", "stream=codec_name"));
    }

    @Test
    public void coverFramesAndTimelineCoversFillTheirFolders() throws Exception {
        File[] covers = new File[1];
        File[] timeline = new File[1];
        processor.extractCovers(video, new Folder(dir -> covers[0] = dir));
        processor.extractTimeCovers(video, new Folder(dir -> timeline[0] = dir), screen);
        // Both extractions run at the same time, and the wait lasts until each has reported its
        // folder.
        await(() -> covers[0] != null && timeline[0] != null);
        assertEquals(FileSaver.INSTANCE.getCoverDir(), covers[0].getPath());
        assertTrue(covers[0].list().length >= 2);
        assertEquals(FileSaver.INSTANCE.getTimeCoverDir(), timeline[0].getPath());
        List<List<Bitmap>> bitmaps = new ArrayList<>();
        // loadTimeCovers delivers a single list with one bitmap for each file in the timeline
        // folder.
        processor.loadTimeCovers(timeline[0].getPath(), bitmaps::add, screen);
        await(() -> !bitmaps.isEmpty());
        assertEquals(timeline[0].list().length, bitmaps.get(0).size());
        // The duration is given in milliseconds and must fall within 50 of 2000; the size is
        // returned as a pair of width and height.
        assertEquals(2000, processor.getVideoDuration(video), 50);
        assertEquals(Integer.valueOf(320), processor.getVideoSize(video).getFirst());
        assertEquals(Integer.valueOf(240), processor.getVideoSize(video).getSecond());
    }

    @Test
    public void aMissingInputReachesTheErrorCallbacks() throws Exception {
        String missing = new File(TMP.getRoot(), "missing.mp4").getPath();
        // Each job reports its own message through onError when the input file is missing; trim
        // reports a file-writing message instead.
        assertEquals("倒放失败", run(cb -> processor.reverse(missing, cb, screen)).error);
        assertEquals("压缩失败", run(cb -> processor.compress(missing, 0.5f, cb, screen)).error);
        assertEquals("修改背景失败", run(cb -> processor.composeBackground(missing, 400, 400, 320, 240, cb)).error);
        assertEquals("文件写入失败，请检测权限", run(cb -> processor.trim(missing, 0, 1000, cb)).error);
        boolean[] failed = new boolean[2];
        // This constructor replaces the default failure action, which throws AssertionError, with
        // flags that the wait can check.
        processor.extractCovers(missing, new Folder(dir -> { }, () -> failed[0] = true));
        processor.extractTimeCovers(missing, new Folder(dir -> { }, () -> failed[1] = true), screen);
        await(() -> failed[0] && failed[1]);
        // a missing timeline folder has no covers: the screen hears an empty list
        List<List<Bitmap>> none = new ArrayList<>();
        // A folder that does not exist still gets an answer: a single empty list.
        processor.loadTimeCovers(new File(TMP.getRoot(), "no_covers").getPath(), none::add, screen);
        await(() -> !none.isEmpty());
        assertTrue(none.get(0).isEmpty());
    }

    @Test
    public void aClosedScreenHearsNoResult() throws Exception {
        Result result = new Result();
        // The job is started and the screen then goes through pause, stop and destroy at once.
        // After 2 s and an idle of the looper, neither the path nor the error may have been set.
        processor.changeSpeed(video, 2f, result, screen);
        for (ActivityEvent e : Arrays.asList(ActivityEvent.PAUSE, ActivityEvent.STOP, ActivityEvent.DESTROY)) {
            screen.events.onNext(e);
        }
        Thread.sleep(2000);
        shadowOf(getMainLooper()).idle();
        assertNull(result.path);
        assertNull(result.error);
    }

    /**
     * The job is started and then polled until it reports either a path or an error, for at most
     * the 60 s that await allows.
     */
    private static Result run(Consumer<Result> job) throws Exception {
        Result result = new Result();
        job.accept(result);
        await(() -> result.path != null || result.error != null);
        return result;
    }

    /**
     * An output counts as valid when there is no error, at least one progress value, a duration
     * within 0.15 s, and a first video stream of the given "width,height".
     */
    private static void assertVideo(Result result, double seconds, String size) throws Exception {
        assertNull(result.error);
        assertFalse(result.progress.isEmpty());
        assertEquals(seconds, Double.parseDouble(probe(result.path, "-show_entries", "format=duration")), 0.15);
        assertEquals(size, probe(result.path, "-select_streams", "v:0", "-show_entries", "stream=width,height"));
    }

    /**
     * The condition is checked once more after the loop, so a timeout fails with the message
     * instead of returning.
     */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("no result in time", done.getAsBoolean());
    }

    /**
     * -nostdin keeps ffmpeg from reading input, -y overwrites the output, and -v error limits
     * logging; output is inherited, and the test fails on any non-zero exit.
     */
    public static void ffmpeg(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /**
     * csv=p=0 prints bare values joined by commas, such as "320,240". Only the first line is read,
     * and null is returned when ffprobe prints nothing.
     */
    public static String probe(String file, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-of", "csv=p=0"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(file);
        Process p = new ProcessBuilder(cmd).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return line == null ? null : line.trim();
    }

    /**
     * Each field records the most recent callback of its kind; progress keeps every value in the
     * order it arrived.
     */
    private static final class Result implements PathCallback {
        final List<Float> progress = new ArrayList<>();
        String path;
        String error;

        @Override public void onProgress(float p) { progress.add(p); }
        @Override public void onSuccess(String p) { path = p; }
        @Override public void onError(String msg) { error = msg; }
    }

    /**
     * The default failure action throws AssertionError, so a job that fails makes the test fail
     * unless the test passes its own action.
     */
    private static final class Folder implements FileListener {
        final Consumer<File> done;
        final Runnable failed;

        Folder(Consumer<File> done) { this(done, () -> { throw new AssertionError("failed"); }); }
        Folder(Consumer<File> done, Runnable failed) { this.done = done; this.failed = failed; }

        @Override public void onSuccess(File dir) { done.accept(dir); }
        @Override public void onProgress(int percent) { }
        @Override public void onFailure() { failed.run(); }
    }

    /** A screen whose lifecycle the test drives. */
    private static final class Screen implements LifecycleProvider<ActivityEvent> {
        /**
         * createDefault gives the lifecycle a current event of RESUME from the start, and hide()
         * passes on the events without exposing the subject itself.
         */
        final BehaviorSubject<ActivityEvent> events = BehaviorSubject.createDefault(ActivityEvent.RESUME);

        @Override public Observable<ActivityEvent> lifecycle() { return events.hide(); }
        @Override public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) { return RxLifecycle.bindUntilEvent(events, event); }
        @Override public <T> LifecycleTransformer<T> bindToLifecycle() { return RxLifecycleAndroid.bindActivity(events); }
    }
}
