package cn.zalnevio.watermark.v.adapter;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.VideoDirInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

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
