package cn.zalnevio.watermark.presenter.view;

import cn.zalnevio.watermark.net.bean.LocalVideoItem;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 4, 0},
   bv = {1, 0, 3},
   k = 1,
   d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J)\u0010\u000b\u001a\u00020\u00042\u0018\u0010\n\u001a\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\u0007H&\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\r",
   d2 = {"Lcn/qsy/watermark/p/\u1d62\u1d62/\u1d54;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u02bd;", "", "msg", "L\u02cb/\u02bc\u02bb;", "\u02bb\u02cf", "(Ljava/lang/String;)V", "", "", "Lcn/zalnevio/watermark/net/bean/LocalVideoItem;", "data", "\u02ce\u02ce", "(Ljava/util/Map;)V", "App_flavors_tencentRelease"}
)
public interface VideoListView extends MessageView {
   void showVideos(@NotNull Map<String, List<LocalVideoItem>> data);

   void onError(@NotNull String msg);

   void onVideoFileReady(@NotNull File videoFile);

   void hideLoading();
}
