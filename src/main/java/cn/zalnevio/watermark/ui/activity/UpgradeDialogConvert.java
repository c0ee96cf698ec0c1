package cn.zalnevio.watermark.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.rx.RxExtensionsKt;

import java.util.List;

import common.dialog.base.BaseDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\n\u0018\u00002\u00020\u0001J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"cn/zalnevio/watermark/v/activity/SettingActivity$\u02c8",
        "L\u02c6/\u0640/\u02bb/\u02c6;", "L\u02c6/\u0640/\u02bb/\u02c8;", "holder", "L\u02c6/\u0640/\u02bb/\u02bb;",
        "dialog", "L\u02cb/\u02bc\u02bb;", "\u02bd", "(L\u02c6/\u0640/\u02bb/\u02c8;L\u02c6/\u0640/\u02bb/\u02bb;)V",
        "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class UpgradeDialogConvert extends ViewConvertListener {
    final SettingActivity activity;
    final String updateContent;
    final int updateType;
    final String apkUrl;

    UpgradeDialogConvert(SettingActivity activity, String updateContent, int updateType, String apkUrl) {
        this.activity = activity;
        this.updateContent = updateContent;
        this.updateType = updateType;
        this.apkUrl = apkUrl;
    }

    @Override
    protected void convertView(@NotNull ViewHolder holder, @NotNull BaseDialog dialog) {
        TextView cancelUpdateTv = (TextView) holder.getView(R.id.mCancelUpdateTv);
        TextView nowUpdateTv = (TextView) holder.getView(R.id.mNowUpdateTv);
        LinearLayout updateItemsLl = (LinearLayout) holder.getView(R.id.mUpdateItemsLl);
        View mVerticalLine = holder.getView(R.id.mVerticalLine);
        // update items are separated by "&", one line each
        for (String item : (List<String>) StringsKt.split(this.updateContent, new String[]{"&"}, false, 0)) {
            TextView itemView = new TextView(this.activity);
            itemView.setText(item);
            itemView.setTextColor(ContextCompat.getColor(this.activity, R.color.C_323543));
            updateItemsLl.addView(itemView);
        }
        RxExtensionsKt.setOnClick(cancelUpdateTv, () -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        RxExtensionsKt.setOnClick(nowUpdateTv, new UpgradeClickListener(this, dialog));
        if (this.updateType == 3) {
            View[] views = new View[2];
            views[0] = mVerticalLine;
            views[1] = cancelUpdateTv;
            RxExtensionsKt.setViewsGone(views, true);
        }
    }
}
