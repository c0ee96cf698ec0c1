package cn.zalnevio.watermark.video.cover;

import cn.zalnevio.watermark.callback.PathCallback;

import u2cb.u2bcu1d54.u1d4e.u2cf_2;
import u2cb.u2bcu1d54.u1d54.u2c6u2c6;
import u2cb.u2bcu1d54.u1d54.u2c9u2c9;
import u2cb.u2bcu2bb;
import u2cb.uff9e;
import u640.u2bd.u2bb.u2be_2;

@uff9e(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004", d2 = {"",
        "it", "L\u02cb/\u02bc\u02bb;", "\u02bf", "(Ljava/lang/String;)V"}, k = 3, mv = {1, 4, 0})
final class CoverEditor$23 extends u2c9u2c9 implements u2cf_2 {
    final PathCallback callback;

    CoverEditor$23(PathCallback pathCallback) {
        super(1);
        this.callback = pathCallback;
    }

    @Override
    public Object invoke(Object it) {
        onFailure((String) it);
        return u2bcu2bb.ʻ;
    }

    public final void onFailure(@u2be_2 String str) {
        u2c6u2c6.ᐧ(str, "it");
        this.callback.onError("去除水印失败");
    }
}
