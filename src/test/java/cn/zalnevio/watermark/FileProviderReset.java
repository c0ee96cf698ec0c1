package cn.zalnevio.watermark;

import android.app.Application;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * utilcodex keeps the first Application it saw and androidx FileProvider caches each authority's
 * folders in a static map; every Robolectric test has its own Application and data folder. A test
 * that hands out a file uri (AppUtils.installApp) points both at its own first.
 */
public final class FileProviderReset {
    private FileProviderReset() {
    }

    public static void reset() throws Exception {
        Utils.init((Application) RuntimeEnvironment.getApplication());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }
}
