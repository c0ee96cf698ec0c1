package cn.zalnevio.watermark.callback;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u001d\u0010\u0006\u001a\u00020\u00052\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H&\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\b"},
        d2 = {"Lcn/qsy/watermark/\u02c9/\u02bf;", "", "", "Landroid/graphics/Bitmap;", "covers", "L\u02cb/\u02bc\u02bb;", "\u02bb", "(Ljava/util/List;)V", "App_flavors_tencentRelease"},
        k = 1,
        mv = {1, 4, 0}
)
public interface CoversCallback {
   void onCoversReady(@NotNull List<Bitmap> covers);
}
