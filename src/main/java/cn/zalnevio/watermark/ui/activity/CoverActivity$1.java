/*
 * The gallery picker's contract of CoverActivity: the launch intent is passed on as it is, and the
 * result is the picked picture's Uri, or null when the picker gave none.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

final class CoverActivity$1 extends ActivityResultContract<Intent, Uri> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return intent == null ? null : intent.getData();
    }
}
