/*
 * Decodes the numbered timeline cover images of one folder into a list of bitmaps on an io thread,
 * for TimeCoverLoadSuccessHandler to pass on.
 */
package cn.zalnevio.watermark.cover;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class TimeCoverLoadJob extends Lambda<List<Bitmap>> implements Function0<List<Bitmap>> {
   final String path;

   // Loads TimeCover_1.png .. TimeCover_N.png, N being the number of files in the folder (none when it is missing)
   @Override
   @NotNull
   public final List<Bitmap> invoke() {
      File dir = new File(this.path);
      List<Bitmap> bitmaps = new ArrayList<>();
      int i = 1;
      File[] files = dir.listFiles();
      // The count covers every entry in the folder, whatever its name. With 3 entries, the loop
      // asks for TimeCover_1.png, TimeCover_2.png and TimeCover_3.png.
      int count = files == null ? 0 : files.length;
      if (1 <= count) {
         do {
            File file = new File(dir, "TimeCover_" + i + ".png");
            // Each picture is requested within a 100 by 100 bound. Whatever getBitmap returns is
            // added, so the list length always equals the count.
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

   TimeCoverLoadJob(String path) {
      super(0);
      this.path = path;
   }
}
