/*
 * Runs AdSplashActivity's fetchAd only once READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are both
 * held, and asks for them otherwise. fetchAdWithPermissionCheck either calls fetchAd at once or
 * starts a system request with code 0. The activity must forward its onRequestPermissionsResult
 * here, where that code and the grant results are checked.
 */
package cn.zalnevio.watermark.ui.activity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class AdSplashActivityPermissionsDispatcher {
    private static final int REQUEST_FETCHAD = 0;
    private static final String[] PERMISSION_FETCHAD = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final void fetchAdWithPermissionCheck(@NotNull AdSplashActivity receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$fetchAdWithPermissionCheck");
        String[] strArr = PERMISSION_FETCHAD;
        if (PermissionUtils.hasSelfPermissions(receiver, Arrays.copyOf(strArr, strArr.length))) {
            receiver.fetchAd();
        } else {
            ActivityCompat.requestPermissions(receiver, strArr, REQUEST_FETCHAD);
        }
    }

    // Loads the ad once granted; otherwise reports the denial, telling apart whether the request may be repeated.
    public static final void onRequestPermissionsResult(@NotNull AdSplashActivity receiver, int requestCode, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(receiver, "$this$onRequestPermissionsResult");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Results with other codes are ignored, so the activity's other permission requests pass
        // through untouched.
        if (requestCode == REQUEST_FETCHAD) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                receiver.fetchAd();
                return;
            }
            // False for every permission means the system will not show the dialog again, so the
            // never-ask path runs.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(receiver, Arrays.copyOf(PERMISSION_FETCHAD, PERMISSION_FETCHAD.length))) {
                receiver.onPermissionNeverAskAgain();
            } else {
                receiver.onPermissionDenied();
            }
        }
    }
}
