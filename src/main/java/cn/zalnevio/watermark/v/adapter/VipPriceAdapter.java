package cn.zalnevio.watermark.v.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.VipPriceInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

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
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ConstraintLayout constraintLayout = (ConstraintLayout) helper.getView(R.id.mItemLl);
        View view = helper.getView(R.id.mLine1);
        constraintLayout.setBackgroundResource(item.isChecked() ? R.drawable.shape_goods_selected_bg : R.drawable.shape_goods_normal_bg);
        view.setVisibility(item.isChecked() ? View.INVISIBLE : View.GONE);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }
}
