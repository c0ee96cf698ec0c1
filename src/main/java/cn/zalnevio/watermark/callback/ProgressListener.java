package cn.zalnevio.watermark.callback;

import androidx.annotation.FloatRange;

import kotlin.Metadata;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0019\u0010\u0005\u001a\u00020\u00042\b\b\u0001\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"},
        d2 = {"Lcn/qsy/watermark/\u02c9/\u02bb;", "", "", "progress", "L\u02cb/\u02bc\u02bb;", "\u02bb", "(F)V", "App_flavors_tencentRelease"},
        k = 1,
        mv = {1, 4, 0}
)
public interface ProgressListener {
   void onProgress(@FloatRange(
           from = 0.0D,
           to = 1.0D
   ) float progress);
}
