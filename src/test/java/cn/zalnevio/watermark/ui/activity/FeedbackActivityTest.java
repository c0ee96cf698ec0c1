/*
 * Drives the feedback screen against a LocalBackend that is started before each test and stopped
 * after it. The submit helper builds the activity, types the text and clicks submit. Tests then
 * poll with MainActivityTest.waitFor until the activity finishes or a toast appears, and read what
 * the backend recorded through feedback().
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;
import cn.zalnevio.watermark.R;

/** Feedback against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private LocalBackend backend;

    @Before
    public void startServer() throws Exception {
        backend = LocalBackend.startForApp();
    }

    @After
    public void stopServer() {
        backend.stop();
    }

    /**
     * Builds a new activity on each call, so every submit starts from an empty form.
     */
    private static FeedbackActivity submit(String text) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mFeedbackEt)).setText(text);
        activity.findViewById(R.id.mSubmitTv).performClick();
        return activity;
    }

    @Test
    public void textReachesTheServer() throws Exception {
        SettingActivityTest.login("fb", "pwd");
        FeedbackActivity activity = submit("  导出太慢  ");
        MainActivityTest.waitFor(activity::isFinishing);
        assertEquals(1, backend.feedback().size());
        // The padded input arrives trimmed: the stored entry ends with a colon, a space and the
        // bare text.
        assertTrue(backend.feedback().get(0).endsWith(": 导出太慢"));
    }

    @Test
    public void emptyTextIsRefusedAndAFailedSendIsNoSuccess() throws Exception {
        FeedbackActivity activity = submit("   ");
        assertEquals("请输入反馈内容", SettingActivityTest.toast());
        assertFalse(activity.isFinishing());

        // Once the backend is stopped, the next send fails on the network, so the error toast
        // shows, the screen stays open and nothing is recorded.
        backend.stop();
        FeedbackActivity offline = submit("离线反馈");
        MainActivityTest.waitFor(() -> "网络异常，请稍后重试".equals(SettingActivityTest.toast()));
        assertFalse(offline.isFinishing());
        assertEquals(Collections.emptyList(), backend.feedback());
    }
}
