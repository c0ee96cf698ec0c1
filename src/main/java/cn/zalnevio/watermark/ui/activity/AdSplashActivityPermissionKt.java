package cn.zalnevio.watermark.ui.activity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Metadata;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0015\n\u0002\b\u0003\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0005\u001a\u0011\u0010\u0002\u001a\u00020\u0001*\u00020\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\u001a!\u0010\b\u001a\u00020\u0001*\u00020\u00002\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0006\u00a2\u0006\u0004\b\b\u0010\t\"\u001c\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000b0\n8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\f\"\u0016\u0010\u000f\u001a\u00020\u00048\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0002\u0010\u000e\u00a8\u0006\u0010", d2 = {"Lcn/zalnevio/watermark/v/activity/AdSplashActivity;",
        "L\u02cb/\u02bc\u02bb;", "\u02bb", "(Lcn/zalnevio/watermark/v/activity/AdSplashActivity;)V", "", "requestCode", "",
        "grantResults", "\u02bc", "(Lcn/zalnevio/watermark/v/activity/AdSplashActivity;I[I)V", "", "", "[Ljava/lang/String;",
        "PERMISSION_FETCHAD", "I", "REQUEST_FETCHAD", "App_flavors_tencentRelease"}, k = 2, mv = {1, 4, 0})
public final class AdSplashActivityPermissionKt {
    private static final int REQUEST_FETCHAD = 0;
    private static final String[] PERMISSION_FETCHAD = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final void fetchAdWithPermissionCheck(@NotNull AdSplashActivity receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$fetchAdWithPermissionCheck");
        String[] strArr = PERMISSION_FETCHAD;
        if (PermissionUtils.hasSelfPermissions(receiver, Arrays.copyOf(strArr, strArr.length))) {
            receiver.fetchAd();
        } else {
            ActivityCompat.requestPermissions(receiver, strArr, 0);
        }
    }

    // Loads the ad once granted; otherwise reports the denial, telling apart whether the request may be repeated.
    public static final void onRequestPermissionsResult(@NotNull AdSplashActivity receiver, int i, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(receiver, "$this$onRequestPermissionsResult");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (i == 0) {
            int length = grantResults.length;
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, length))) {
                receiver.fetchAd();
                return;
            }
            int length2 = PERMISSION_FETCHAD.length;
            if (!PermissionUtils.shouldShowRequestPermissionRationale(receiver, Arrays.copyOf(PERMISSION_FETCHAD, length2))) {
                receiver.onPermissionNeverAskAgain();
            } else {
                receiver.onPermissionDenied();
            }
        }
    }
}
