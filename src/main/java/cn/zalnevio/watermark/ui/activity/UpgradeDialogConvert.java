package cn.zalnevio.watermark.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.rx.RxExtensionsKt;

import java.util.List;

import u2cb.uff9e;

@uff9e(bv = {1, 0, 3}, d1 = "\0\u001a\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\n\u0018\u00002\u00020\u0001J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"cn/zalnevio/watermark/v/activity/SettingActivity$\u02c8",
        "L\u02c6/\u0640/\u02bb/\u02c6;", "L\u02c6/\u0640/\u02bb/\u02c8;", "holder", "L\u02c6/\u0640/\u02bb/\u02bb;",
        "dialog", "L\u02cb/\u02bc\u02bb;", "\u02bd", "(L\u02c6/\u0640/\u02bb/\u02c8;L\u02c6/\u0640/\u02bb/\u02bb;)V",
        "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class UpgradeDialogConvert extends u2c6.u640.u2bb.u2c6_2 {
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
    protected void ʽ(@u640.u2bd.u2bb.u2be_2 u2c6.u640.u2bb.u2c8_2 holder,
            @u640.u2bd.u2bb.u2be_2 u2c6.u640.u2bb.u2bb dialog) {
        TextView cancelUpdateTv = (TextView) holder.ʽ(R.id.mCancelUpdateTv);
        TextView nowUpdateTv = (TextView) holder.ʽ(R.id.mNowUpdateTv);
        LinearLayout updateItemsLl = (LinearLayout) holder.ʽ(R.id.mUpdateItemsLl);
        View mVerticalLine = holder.ʽ(R.id.mVerticalLine);
        // update items are separated by "&", one line each
        for (String item : (List<String>) u2cb.u2bdu2bf.u1d4e.ˊⁱ(this.updateContent, new String[]{"&"}, false, 0, 6, null)) {
            TextView itemView = new TextView(this.activity);
            itemView.setText(item);
            itemView.setTextColor(ContextCompat.getColor(this.activity, R.color.C_323543));
            updateItemsLl.addView(itemView);
        }
        RxExtensionsKt.setOnClick(cancelUpdateTv, new SettingActivity$7$1(dialog));
        RxExtensionsKt.setOnClick(nowUpdateTv, new UpgradeClickListener(this, dialog));
        if (this.updateType == 3) {
            View[] views = new View[2];
            views[0] = mVerticalLine;
            views[1] = cancelUpdateTv;
            RxExtensionsKt.setViewsGone(views, true);
        }
    }
}
