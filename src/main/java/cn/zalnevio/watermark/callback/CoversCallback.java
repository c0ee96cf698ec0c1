package cn.zalnevio.watermark.callback;

import android.graphics.Bitmap;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CoversCallback {
   void onCoversReady(@NotNull List<Bitmap> covers);
}
