package cn.zalnevio.watermark.callback;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\b\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\b\u0010\u0006\u00a8\u0006\t"},
        d2 = {"Lcn/qsy/watermark/\u02c9/\u02c6;", "Lcn/qsy/watermark/\u02c9/\u02bb;", "", "path", "L\u02cb/\u02bc\u02bb;", "\u02bc", "(Ljava/lang/String;)V", "msg", "\u02bd", "App_flavors_tencentRelease"},
        k = 1,
        mv = {1, 4, 0}
)
public interface PathCallback extends ProgressListener {
   void onSuccess(@NotNull String path);

   void onError(@NotNull String msg);
}
