package cn.zalnevio.watermark.v.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.VipPriceInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010!\n\u0002\b\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u001d\u0012\u0006\u0010\u000f\u001a\u00020\t\u0012\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00020\u0010\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0002H\u0014\u00a2\u0006\u0004\b\u0007\u0010\bR\"\u0010\u000f\u001a\u00020\t8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0007\u0010\n\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0014", d2 = {"Lcn/zalnevio/watermark/v/adapter/VipPriceAdapter;",
        "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcn/zalnevio/watermark/net/bean/VipPriceInfo;",
        "Lcom/chad/library/adapter/base/BaseViewHolder;", "helper", "item", "L\u02cb/\u02bc\u02bb;", "\u02bb",
        "(Lcom/chad/library/adapter/base/BaseViewHolder;Lcn/zalnevio/watermark/net/bean/VipPriceInfo;)V",
        "Landroid/content/Context;", "Landroid/content/Context;", "\u02bc", "()Landroid/content/Context;", "\u02bd",
        "(Landroid/content/Context;)V", "context", "", "vip", "<init>", "(Landroid/content/Context;Ljava/util/List;)V",
        "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class VipPriceAdapter extends BaseQuickAdapter<VipPriceInfo, BaseViewHolder> {
    @NotNull
    private Context context;

    public VipPriceAdapter(@NotNull Context context, @NotNull List<VipPriceInfo> vip) {
        super(R.layout.item_vip_price, vip);
        this.context = context;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(@NotNull BaseViewHolder helper, @NotNull VipPriceInfo item) {
        helper.setText(R.id.mGoodsNameTv, item.getGoodsName());
        helper.setText(R.id.mTruePriceTv, "¥ " + item.getGoodsTruePrice());
        helper.setText(R.id.mPriceTv, "¥ " + item.getGoodsPrice());
        TextView textView = (TextView) helper.getView(R.id.mPriceTv);
        TextPaint paint = textView.getPaint();
        paint.setAntiAlias(true);
        TextPaint paint2 = textView.getPaint();
        paint2.setFlags(paint2.getFlags() | 16);
        ConstraintLayout constraintLayout = (ConstraintLayout) helper.getView(R.id.mItemLl);
        View view = helper.getView(R.id.mLine1);
        constraintLayout.setBackgroundResource(item.isChecked() ? R.drawable.shape_goods_selected_bg : R.drawable.shape_goods_normal_bg);
        view.setVisibility(item.isChecked() ? 4 : 8);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }
}
