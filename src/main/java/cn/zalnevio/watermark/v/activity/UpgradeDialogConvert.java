/*
 * Binds the upgrade dialog's content. It adds one text row per update note, closes the dialog on
 * cancel, and hands the update tap to UpgradeClickListener with the same dialog, update type,
 * activity and download url. For a forced update it hides the cancel button and its divider.
 */
package cn.zalnevio.watermark.v.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.ui.activity.MainActivity;
import cn.zalnevio.watermark.ui.activity.SettingActivity;

import androidx.core.content.ContextCompat;

import common.dialog.base.BaseDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;

import kotlin.Unit;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class UpgradeDialogConvert extends ViewConvertListener {
    final String updateContent;

    final int updateType;

    final SettingActivity activity;

    final String apkUrl;

    UpgradeDialogConvert(String updateContent, int updateType, SettingActivity activity, String apkUrl) {
        super();
        this.updateContent = updateContent;
        this.updateType = updateType;
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    protected void convertView(@NotNull ViewHolder holder, @NotNull BaseDialog dialog) {
        TextView cancelTv = (TextView) holder.getView(R.id.mCancelUpdateTv);
        TextView nowUpdateTv = (TextView) holder.getView(R.id.mNowUpdateTv);
        LinearLayout updateItemsLl = (LinearLayout) holder.getView(R.id.mUpdateItemsLl);
        View verticalLine = holder.getView(R.id.mVerticalLine);
        // Update notes are separated by "&", one line per item
        for (String item : StringsKt.split(updateContent, new String[]{"&"}, false, 0)) {
            // Each row is a new TextView made with the activity as context. With the notes "A&B"
            // there are two rows, and with an empty string there is one empty row.
            TextView itemTv = new TextView(activity);
            itemTv.setText(item);
            itemTv.setTextColor(ContextCompat.getColor(activity, R.color.C_323543));
            updateItemsLl.addView(itemTv);
        }
        RxExtensionsKt.setOnClick(cancelTv, () -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        RxExtensionsKt.setOnClick(nowUpdateTv, new UpgradeClickListener(dialog, updateType, activity, apkUrl));
        // A forced update leaves no cancel choice, so the cancel button and the line beside it
        // both go.
        if (updateType == MainActivity.FORCED_UPDATE) {
            View[] goneViews = new View[2];
            goneViews[0] = verticalLine;
            goneViews[1] = cancelTv;
            RxExtensionsKt.setViewsGone(goneViews, true);
        }
    }
}
