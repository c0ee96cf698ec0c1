/*
 * Fills each video cell of a list: the cover comes from the file's own path, and the length is
 * shown as minutes and seconds.
 */
package cn.zalnevio.watermark.v.adapter;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.LocalVideoItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

/**
 * 本地视频列表: one cell per video, its first frame and its length (mm:ss).
 */
public final class LocalVideoAdapter extends BaseQuickAdapter<LocalVideoItem, BaseViewHolder> {
    public LocalVideoAdapter(List<LocalVideoItem> data) {
        super(R.layout.item_local_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalVideoItem item) {
        ((SimpleDraweeView) helper.getView(R.id.mCoverSdv)).setImageURI("file://" + item.getPath());
        // Duration is in milliseconds, and integer division drops the rest: 125400 ms gives 125 s,
        // shown as "02:05". Minutes are not capped, so 3725 s shows "62:05".
        int seconds = item.getDuration() / 1000;
        helper.setText(R.id.mDurationTv, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
