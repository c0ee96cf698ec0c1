/*
 * Drives AdSplashActivity through Robolectric. On a first start the agreement dialog is shown; its
 * OK button stores B_IS_SHOW_AGREE and its No button closes the splash. On later starts the dialog
 * is skipped, and MainActivity opens after about 2 s of looper time. laterStart is public and
 * static so that other test classes can start the app along the same path, and assertStartsMain
 * checks the timing by idling to just before and just after 2 s.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.common.ServerConfig;
import common.dialog.base.CommonDialog;
import lib.utils.sp.SharedUtils;

/** The program's start: splash, the agreement dialog on the first start, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AdSplashActivityTest {

    @Before
    public void grantPermissions() {
        // The same two permissions are granted before each test; laterStart grants them again
        // because callers from other classes do not run this @Before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A later start, as a person makes it: no dialog; the splash stores the server's settings and
     * opens the main screen 2 s later, which loads the ad settings (other tests start the app so).
     */
    public static MainActivity laterStart() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marking the agreement as seen skips the dialog, and deleting B_IS_SPLASH_CLICK_FULL lets
        // the wait below detect when the splash writes that setting again.
        SharedUtils.put("B_IS_SHOW_AGREE", true);
        SharedUtils.delete("B_IS_SPLASH_CLICK_FULL");
        AdSplashActivity activity = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        assertNull(agreeDialog(activity));
        MainActivityTest.waitFor(() -> SharedUtils.get("B_IS_SPLASH_CLICK_FULL", null) != null);
        return assertStartsMain(activity);
    }

    /**
     * The looper is idled first so that the dialog fragment is attached; the method returns the
     * view of the first CommonDialog found, or null when there is none.
     */
    private static View agreeDialog(AdSplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialog) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static MainActivity assertStartsMain(AdSplashActivity activity) {
        // No activity may be started at 1.9 s, and one must be started by 2.1 s; peek leaves the
        // intent in place, while get consumes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // MainActivity is built from the very intent the splash sent, and its presenter must exist
        // after setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getPresenter());
        return main;
    }

    @Test
    public void firstStartShowsAgreementAndOkOpensMainTwoSecondsLater() {
        AdSplashActivity activity = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        View dialog = agreeDialog(activity);
        assertNotNull(dialog);
        // While the dialog is showing the flag is still false; only OK sets it.
        assertFalse(SharedUtils.get("B_IS_SHOW_AGREE", false));

        dialog.findViewById(R.id.mOkTv).performClick();
        assertTrue(SharedUtils.get("B_IS_SHOW_AGREE", false));
        assertStartsMain(activity);
    }

    @Test
    public void noClosesTheSplash() {
        AdSplashActivity activity = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        // No finishes the splash without storing the flag, and even after 3 s no activity has been
        // started.
        agreeDialog(activity).findViewById(R.id.mNoTv).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SharedUtils.get("B_IS_SHOW_AGREE", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterStartSkipsTheDialog() throws Exception {
        laterStart();
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        AdSplashActivity activity = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        TextView content = agreeDialog(activity).findViewById(R.id.mContentTv);
        Spanned text = (Spanned) content.getText();
        String[] urls = {ServerConfig.agreementUrl(), ServerConfig.privacyUrl()};
        // The two links start at offsets 64 and 71 of the dialog text and each covers 6
        // characters; each range must hold exactly one span, and that span must end at start + 6.
        int[] starts = {64, 71};
        for (int i = 0; i < 2; i++) {
            ClickableSpan[] spans = text.getSpans(starts[i], starts[i] + 6, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(starts[i] + 6, text.getSpanEnd(spans[0]));
            spans[0].onClick(content);
            // Each click starts WebActivity with the link's URL as an extra, and building that
            // activity loads the same URL in its WebView.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra(WebActivity.URL));
            WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        }
    }

    @Test
    public void aPageLinkToAnApkDownloadsItUnderItsName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.URL, ServerConfig.agreementUrl());
        WebView web = Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.mWebView);
        // The path ends with /download after the file name; the client consumes the link and
        // stores the segment before the last one, tool.apk, as the download name.
        Uri apk = Uri.parse("http://127.0.0.1/files/tool.apk/download");
        WebResourceRequest link = new WebResourceRequest() {
            @Override public Uri getUrl() { return apk; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals("tool.apk", SharedUtils.get("S_DOWNLOAD_FILE_NAME", null));
    }
}
