package cn.zalnevio.watermark.video.cover;

import android.text.TextUtils;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

import u2cb.u2bcu1d54.u1d4e.u2cf_2;
import u2cb.u2bcu1d54.u1d54.u2c6u2c6;
import u2cb.u2bcu1d54.u1d54.u2c9u2c9;
import u2cb.u2bcu2bb;
import u2cb.uff9e;

@uff9e(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005", d2 = {"",
        "kotlin.jvm.PlatformType", "it", "L\u02cb/\u02bc\u02bb;", "\u02bf", "(Ljava/lang/String;)V"}, k = 3, mv = {1, 4,
        0})
final class CoverEditor$27 extends u2c9u2c9 implements u2cf_2 {
    final PathCallback callback;

    CoverEditor$27(PathCallback pathCallback) {
        super(1);
        this.callback = pathCallback;
    }

    @Override
    public Object invoke(Object obj) {
        onOutput((String) obj);
        return u2bcu2bb.ʻ;
    }

    public final void onOutput(String path) {
        FileSaver fileSaver = FileSaver.INSTANCE;
        u2c6u2c6.ˉ(path, "it");
        String outPath = fileSaver.saveEncrypted(path);
        if (!TextUtils.isEmpty(outPath)) {
            PathCallback pathCallback = this.callback;
            if (outPath == null) {
                u2c6u2c6.ˆˆ();
            }
            pathCallback.onSuccess(outPath);
        } else {
            this.callback.onError("文件写入失败，请检测权限");
        }
    }
}
