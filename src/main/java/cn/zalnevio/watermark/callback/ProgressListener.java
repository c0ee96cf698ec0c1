package cn.zalnevio.watermark.callback;

import androidx.annotation.FloatRange;

public interface ProgressListener {
   void onProgress(@FloatRange(
           from = 0.0D,
           to = 1.0D
   ) float progress);
}
