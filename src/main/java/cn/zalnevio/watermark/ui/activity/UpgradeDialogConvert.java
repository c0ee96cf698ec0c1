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

import kotlin.Unit;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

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
        if (this.updateType == MainActivity.FORCED_UPDATE) {
            View[] views = new View[2];
            views[0] = mVerticalLine;
            views[1] = cancelUpdateTv;
            RxExtensionsKt.setViewsGone(views, true);
        }
    }
}
