package cn.zalnevio.watermark.v.adapter;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.VideoDirInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\b\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0015\u0012\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00020\t\u00a2\u0006\u0004\b\u000b\u0010\fJ\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0002H\u0014\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\r", d2 = {"Lcn/zalnevio/watermark/v/adapter/VideoDirAdapter;",
        "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcn/zalnevio/watermark/net/bean/VideoDirInfo;",
        "Lcom/chad/library/adapter/base/BaseViewHolder;", "helper", "item", "L\u02cb/\u02bc\u02bb;", "\u02bb",
        "(Lcom/chad/library/adapter/base/BaseViewHolder;Lcn/zalnevio/watermark/net/bean/VideoDirInfo;)V", "", "datas",
        "<init>", "(Ljava/util/List;)V", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class VideoDirAdapter extends BaseQuickAdapter<VideoDirInfo, BaseViewHolder> {
    public VideoDirAdapter(@NotNull List<VideoDirInfo> datas) {
        super(R.layout.item_video_dir, datas);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(@NotNull BaseViewHolder helper, @NotNull VideoDirInfo item) {
        ((SimpleDraweeView) helper.getView(R.id.image)).setImageURI("file://" + item.getFirstVideoCover());
        helper.setText(R.id.mDirNameTv, item.getDirName());
        helper.setText(R.id.mVideoCountTv, String.valueOf(item.getVideoCount()));
    }
}
