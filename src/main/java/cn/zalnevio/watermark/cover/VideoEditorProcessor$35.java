package cn.zalnevio.watermark.cover;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0\f\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00010\0H\n\u00a2\u0006\u0004\b\u0002\u0010\u0003"},
   d2 = {"", "Landroid/graphics/Bitmap;", "\u02bf", "()Ljava/util/List;"},
   k = 3,
   mv = {1, 4, 0}
)
final class VideoEditorProcessor$35 extends Lambda<List<Bitmap>> implements Function0<List<Bitmap>> {
   final String $path;

   // Loads TimeCover_1.png .. TimeCover_N.png, N being the number of files in the folder (none when it is missing)
   @Override
   @NotNull
   public final List<Bitmap> invoke() {
      File dir = new File(this.$path);
      List<Bitmap> bitmaps = new ArrayList<>();
      int i = 1;
      File[] files = dir.listFiles();
      int count = files == null ? 0 : files.length;
      if (1 <= count) {
         do {
            File file = new File(dir, "TimeCover_" + i + ".png");
            Bitmap bitmap = ImageUtils.getBitmap(file, 100, 100);
            bitmaps.add(bitmap);
            if (i == count) {
               break;
            }

            ++i;
         } while(true);
      }

      return bitmaps;
   }

   VideoEditorProcessor$35(String path) {
      super(0);
      this.$path = path;
   }
}
