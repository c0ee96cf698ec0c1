package cn.zalnevio.watermark.v.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.ui.activity.SettingActivity;

import androidx.core.content.ContextCompat;

import common.dialog.base.BaseDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\n\u0018\u00002\u00020\u0001J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"cn/zalnevio/watermark/v/activity/SettingActivity$\u02ca", "L\u02c6/\u02cb/\u02bb/\u02c6;", "L\u02c6/\u02cb/\u02bb/\u02c8;", "holder", "L\u02c6/\u02cb/\u02bb/\u02bb;", "dialog", "L\u02cb/\u02bc\u1427;", "\u02bd", "(L\u02c6/\u02cb/\u02bb/\u02c8;L\u02c6/\u02cb/\u02bb/\u02bb;)V", "App_samsungRelease"}, k = 1, mv = {1, 5, 1})
public final class SettingActivity$9 extends ViewConvertListener {
    final String updateContent;

    final int updateType;

    final SettingActivity activity;

    final String apkUrl;

    SettingActivity$9(String updateContent, int updateType, SettingActivity activity, String apkUrl) {
        super();
        this.updateContent = updateContent;
        this.updateType = updateType;
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    protected void convertView(@NotNull ViewHolder holder, @NotNull BaseDialog dialog) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        TextView cancelTv = (TextView) holder.getView(R.id.mCancelUpdateTv);
        TextView nowUpdateTv = (TextView) holder.getView(R.id.mNowUpdateTv);
        LinearLayout updateItemsLl = (LinearLayout) holder.getView(R.id.mUpdateItemsLl);
        View verticalLine = holder.getView(R.id.mVerticalLine);
        // Update notes are separated by "&", one line per item
        Iterable items = StringsKt.split(updateContent, new String[]{"&"}, false, 0);
        SettingActivity settingActivity = activity;
        for (Object element : items) {
            String item = (String) element;
            TextView itemTv = new TextView(settingActivity);
            itemTv.setText(item);
            itemTv.setTextColor(ContextCompat.getColor(settingActivity, R.color.C_323543));
            updateItemsLl.addView(itemTv);
        }
        Intrinsics.checkNotNullExpressionValue(cancelTv, "mCancelUpdateTv");
        RxExtensionsKt.setOnClick(cancelTv, () -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        Intrinsics.checkNotNullExpressionValue(nowUpdateTv, "mNowUpdateTv");
        RxExtensionsKt.setOnClick(nowUpdateTv, new SettingActivity$9$1_(dialog, updateType, activity, apkUrl));
        if (updateType == 3) {
            View[] goneViews = new View[2];
            Intrinsics.checkNotNullExpressionValue(verticalLine, "mVerticalLine");
            goneViews[0] = verticalLine;
            goneViews[1] = cancelTv;
            RxExtensionsKt.setViewsGone(goneViews, true);
        }
    }
}
