/*
 * Runs the remove-watermark, image watermark, background and size screens through the home tab
 * flow under Robolectric, using real ffmpeg and ffprobe to make the inputs and check the outputs.
 * A 2 s 320x240 test pattern and a red 40x40 picture are made once per class, and a backend is
 * started before each test. start() does what the home tab does: it taps the entry, answers the
 * video list with a path and builds the tool from the intent MainActivity started. runToResult()
 * presses start, waits for ResultActivity and checks the output still lasts 2 s. Pixel checks then
 * compare raw frames decoded at the 1 s mark.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.zalnevio.watermark.cover.VideoEditorProcessorTest.await;
import static cn.zalnevio.watermark.cover.VideoEditorProcessorTest.ffmpeg;
import static cn.zalnevio.watermark.cover.VideoEditorProcessorTest.probe;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import backend.LocalBackend;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.ui.base.HomeFragment;
import cn.zalnevio.watermark.v.widget.FrameBoxView;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The remove-watermark, image watermark, background and size screens, each opened from the home tab with a
 * 2 s 320x240 video that ffmpeg makes here, run their job and open the result screen with a video that has what the job promises.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsATest {
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();
    private static String video;
    private static String picture;

    @BeforeClass
    public static void makeVideo() throws Exception {
        video = new File(TMP.getRoot(), "in.mp4").getPath();
        picture = new File(TMP.getRoot(), "logo.png").getPath();
        // testsrc gives a detailed pattern, so blurring a box changes its pixels measurably.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", video);
        // A solid red picture; the watermark test looks for this red in the output.
        ffmpeg("-f", "lavfi", "-i", "color=red:size=40x40", "-frames:v", "1", picture);
    }

    private LocalBackend backend;

    @Before
    public void app() throws Exception {
        Utils.init((Application) RuntimeEnvironment.getApplication());
        // Each test gets a backend of its own, stopped in @After.
        backend = LocalBackend.startForApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Taps the tool's entry on the home tab, picks the video in the video list and opens the tool as the home tab does. */
    private <T extends Activity> T start(Class<T> type, int entry, String path) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        home.getView().findViewById(entry).performClick();
        // Here the video list's start is read from the plain started-activity queue.
        Intent list = shadowOf(main).getNextStartedActivity();
        // Answers as the video list would, with the path under HomeFragment.VIDEO_PATH.
        shadowOf(main).receiveResult(list, HomeFragment.REQUEST_CODE, new Intent().putExtra(HomeFragment.VIDEO_PATH, path));
        Intent tool = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), tool.getComponent().getClassName());
        // Built from the exact intent MainActivity started, so the tool gets the extras the home
        // tab set.
        return Robolectric.buildActivity(type, tool).setup().get();
    }

    @Test
    public void removeWatermarkBlursTheMarkedBoxes() throws Exception {
        RemoveWatermarkActivity activity = start(RemoveWatermarkActivity.class, R.id.mRemoveWatermarkTv, video);
        FrameBoxView frame = activity.findViewById(R.id.mFrameBv);
        // Two boxes given in video pixels, from (20,20) to (100,80) and from (200,150) to
        // (300,220).
        drag(frame, 20, 20, 100, 80);
        drag(frame, 200, 150, 300, 220);
        assertEquals(2, frame.getVideoBoxes().size());
        String output = runToResult(activity, RemoveWatermarkActivity.class);
        assertEquals("320,240", size(output));
        byte[] before = grayFrame(video);
        byte[] after = grayFrame(output);
        // The mean gray difference per pixel must exceed 10 inside each box, while a region
        // between the boxes stays under 5. Only the marked areas may change.
        assertTrue(difference(before, after, new Rect(30, 30, 90, 70)) > 10);
        assertTrue(difference(before, after, new Rect(210, 160, 290, 210)) > 10);
        assertTrue(difference(before, after, new Rect(120, 90, 180, 140)) < 5);
    }

    @Test
    public void watermarkLaysThePickedPictureOverTheVideo() throws Exception {
        WatermarkActivity activity = start(WatermarkActivity.class, R.id.mWatermarkTv, video);
        activity.findViewById(R.id.mStartTv).performClick();
        // Starting before a picture is picked only shows the pick-image-first message.
        assertEquals(activity.getString(R.string.tools_a_pick_image_first), toast());
        activity.findViewById(R.id.mPickTv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves this content URI from the red picture's file.
        shadowOf(activity.getContentResolver()).registerInputStream(gallery, new FileInputStream(picture));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gallery));
        String output = runToResult(activity, WatermarkActivity.class);
        assertEquals("320,240", size(output));
        byte[] rgb = frame(output, "rgb24");
        // Byte offset of pixel (20,20) in a 320-wide rgb24 frame: (20 * 320 + 20) * 3 = 19260.
        int red = (20 * 320 + 20) * 3;
        // That pixel must be strongly red, so the 40x40 picture covers it.
        assertTrue((rgb[red] & 0xff) > 200 && (rgb[red + 1] & 0xff) < 60 && (rgb[red + 2] & 0xff) < 60);
    }

    @Test
    public void backgroundPutsTheVideoOnACanvasOfTheChosenRatio() throws Exception {
        BgActivity activity = start(BgActivity.class, R.id.mBgTv, video);
        ((RadioButton) activity.findViewById(R.id.mR916Rb)).setChecked(true);
        String output = runToResult(activity, BgActivity.class);
        // 320x568 keeps the 320 width at about 9:16, since 320 * 16 / 9 is about 568.9.
        assertEquals("320,568", size(output));
        // The presenter is idle once the result screen has opened.
        assertFalse(activity.getPresenter().isRunning());
    }

    @Test
    public void sizeCropsTheVideoToTheDraggedRectangle() throws Exception {
        SizeActivity activity = start(SizeActivity.class, R.id.mSizeTv, video);
        FrameBoxView frame = activity.findViewById(R.id.mFrameBv);
        // The first drag runs up and left from (300,200) to (20,40), the second from (40,30) to
        // (200,150). Only one box may remain, and it must match the second drag: left 40, 160
        // wide, within 2 px.
        drag(frame, 300, 200, 20, 40);
        drag(frame, 40, 30, 200, 150);
        List<Rect> boxes = frame.getVideoBoxes();
        assertEquals(1, boxes.size());
        Rect box = boxes.get(0);
        assertEquals(40, box.left, 2);
        assertEquals(160, box.width(), 2);
        String output = runToResult(activity, SizeActivity.class);
        // Each side is rounded down to even by integer division; for example a 161-wide box gives
        // 160.
        assertEquals(box.width() / 2 * 2 + "," + box.height() / 2 * 2, size(output));
    }

    @Test
    public void aMissingVideoShowsTheJobsErrorAndLetsTheJobRunAgain() throws Exception {
        String missing = new File(TMP.getRoot(), "missing.mp4").getPath();
        // A missing input makes the background job fail. The loop runs it twice to show the screen
        // can start again after a failure.
        BgActivity bg = start(BgActivity.class, R.id.mBgTv, missing);
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            bg.findViewById(R.id.mStartTv).performClick();
            // isRunning is already true right after the click, before the job ends.
            assertTrue(bg.getPresenter().isRunning());
            await(() -> !bg.getPresenter().isRunning());
            assertEquals("修改背景失败", toast());
            // The progress view is hidden again after the failure.
            assertEquals(View.GONE, bg.findViewById(R.id.mProgressV).getVisibility());
        }
        assertNull(shadowOf(bg).getNextStartedActivity());

        WatermarkActivity watermark = start(WatermarkActivity.class, R.id.mWatermarkTv, missing);
        watermark.findViewById(R.id.mPickTv).performClick();
        // This time the picture is given as a file URI.
        shadowOf(watermark).receiveResult(shadowOf(watermark).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture))));
        ShadowToast.reset();
        watermark.findViewById(R.id.mStartTv).performClick();
        await(() -> toast() != null);
        assertEquals("去除水印失败", toast());
        // By the time the failure toast is shown, the presenter is no longer running.
        assertFalse(watermark.getPresenter().isRunning());
        assertNull(shadowOf(watermark).getNextStartedActivity());
    }

    /** Clicks start, waits for the result screen and gives the video path it was handed. */
    private static String runToResult(Activity activity, Class<?> form) throws Exception {
        // On these screens the job starts from mStartTv, not from a title bar.
        activity.findViewById(R.id.mStartTv).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.zalnevio.watermark.ui.activity.ResultActivity", next.getComponent().getClassName());
        // FORM carries the tool activity's simple class name.
        assertEquals(form.getSimpleName(), next.getStringExtra("FORM"));
        String output = next.getStringExtra("VIDEO_PATH");
        assertNotNull(output);
        // The output must keep the 2 s length within 0.15 s.
        assertEquals(2.0, Double.parseDouble(probe(output, "-show_entries", "format=duration")), 0.15);
        return output;
    }

    /** Drags a finger on the frame between two points given in video pixels. */
    private static void drag(FrameBoxView view, float x1, float y1, float x2, float y2) {
        // Maps video pixels to view pixels as a centred fit: the scale is the smaller of the two
        // ratios and the leftover space splits evenly. For a 640x400 view, scale = min(2, 1.667) =
        // 1.667, the video spans 533 px and left is about 53.
        float scale = Math.min(view.getWidth() / 320f, view.getHeight() / 240f);
        float left = (view.getWidth() - 320 * scale) / 2;
        float top = (view.getHeight() - 240 * scale) / 2;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at the first point, one move at the midpoint, up at the second, with events 1 ms
        // apart.
        float[][] points = {{x1, y1}, {(x1 + x2) / 2, (y1 + y2) / 2}, {x2, y2}};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i, actions[i], left + points[i][0] * scale, top + points[i][1] * scale, 0);
            view.dispatchTouchEvent(event);
            // Each event comes from MotionEvent's pool via obtain, so it is recycled after
            // dispatch.
            event.recycle();
        }
    }

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    private static String toast() {
        // Does not drain the main looper first, unlike SettingActivityTest.toast; callers wait for
        // the toast themselves.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // Accepts either a plain TextView as the toast's view or a view holding
        // android.R.id.message.
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    private static double difference(byte[] a, byte[] b, Rect area) {
        long sum = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                // Both buffers are 8-bit gray and 320 wide, so pixel (x,y) is at y * 320 + x; &
                // 0xff reads the byte unsigned.
                sum += Math.abs((a[y * 320 + x] & 0xff) - (b[y * 320 + x] & 0xff));
            }
        }
        // Mean absolute difference per pixel; for the 60x40 first box the sum is divided by 2400.
        return (double) sum / (area.width() * area.height());
    }

    private static byte[] grayFrame(String file) throws Exception {
        return frame(file, "gray");
    }

    private static byte[] frame(String file, String pixelFormat) throws Exception {
        // Decodes the frame at 1 s as raw pixels on stdout: gray gives one byte per pixel, rgb24
        // gives three.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-ss", "1", "-i", file, "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", pixelFormat, "-").start();
        byte[] bytes;
        try (InputStream in = p.getInputStream()) {
            bytes = in.readAllBytes();
        }
        // A non-zero exit fails the test, so a missing or unreadable file cannot pass as an empty
        // frame.
        assertEquals(0, p.waitFor());
        return bytes;
    }

    private static String size(String file) throws Exception {
        // Width and height of the first video stream as "w,h", for example "320,240".
        return probe(file, "-select_streams", "v:0", "-show_entries", "stream=width,height");
    }

}
