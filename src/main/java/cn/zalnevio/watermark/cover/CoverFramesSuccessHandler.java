/*
 * Acts as an RxJava Consumer that passes each File it receives to FileListener.onSuccess, which
 * takes it as the finished folder.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.FileListener;

import io.reactivex.functions.Consumer;

import java.io.File;

final class CoverFramesSuccessHandler implements Consumer<File> {
   final FileListener listener;

   @Override
   public final void accept(File it) {
      this.listener.onSuccess(it);
   }

   CoverFramesSuccessHandler(FileListener listener) {
      this.listener = listener;
   }
}
