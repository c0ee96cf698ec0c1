package cn.zalnevio.watermark.callback;

import org.jetbrains.annotations.NotNull;

public interface PathCallback extends ProgressListener {
   void onSuccess(@NotNull String path);

   void onError(@NotNull String msg);
}
