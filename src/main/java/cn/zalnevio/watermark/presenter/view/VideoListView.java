package cn.zalnevio.watermark.presenter.view;

import cn.zalnevio.watermark.net.bean.LocalVideoItem;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface VideoListView extends MessageView {
   void showVideos(@NotNull Map<String, List<LocalVideoItem>> data);

   void onError(@NotNull String msg);

   void onVideoFileReady(@NotNull File videoFile);

   void hideLoading();
}
