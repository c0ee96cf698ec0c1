/*
 * Checks that PermissionManageActivity shows the read and write storage permissions as separate
 * rows, each with a state text and a colour, and reads them again on resume. assertState compares
 * one row's text and its resolved colour. The test grants read first and sees only that row
 * change, then grants write.
 */
package cn.zalnevio.watermark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.v.activity.PermissionManageActivity;

/** Permission management shows the storage grants, read and write each on its own row. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManageActivityTest {

    /**
     * ContextCompat.getColor turns the resource into the same ARGB int that getCurrentTextColor
     * returns.
     */
    private static void assertState(PermissionManageActivity activity, int id, String text, int color) {
        TextView state = activity.findViewById(id);
        assertEquals(text, state.getText().toString());
        assertEquals(ContextCompat.getColor(activity, color), state.getCurrentTextColor());
    }

    @Test
    public void showsTheStorageGrantStateOnEachResume() {
        ActivityController<PermissionManageActivity> controller =
                Robolectric.buildActivity(PermissionManageActivity.class).setup();
        PermissionManageActivity activity = controller.get();
        assertState(activity, R.id.mReadStorageStateTv, "未开启", R.color.C_B0B0B0);
        assertState(activity, R.id.mWriteStorageStateTv, "未开启", R.color.C_B0B0B0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Pausing and then resuming replays onResume, which is where the rows are read again after
        // each grant.
        controller.pause().resume();
        assertState(activity, R.id.mReadStorageStateTv, "已开启", R.color.C_05D672);
        assertState(activity, R.id.mWriteStorageStateTv, "未开启", R.color.C_B0B0B0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().resume();
        assertState(activity, R.id.mWriteStorageStateTv, "已开启", R.color.C_05D672);
    }
}
