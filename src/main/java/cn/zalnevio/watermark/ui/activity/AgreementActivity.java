package cn.zalnevio.watermark.ui.activity;

import kotlin.Metadata;

import android.view.View;

import cn.zalnevio.watermark.R;

import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\b\u0010\u0007J\u000f\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0006\u001a\u00020\u0005H\u0016\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\t", d2 = {"Lcn/zalnevio/watermark/v/activity/AgreementActivity;",
        "Lcn/zalnevio/watermark/v/activity/\u02be;", "", "\u02bd\u02bb", "()I", "L\u02cb/\u02bc\u02bb;", "\u02bc\ufe76",
        "()V", "<init>", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class AgreementActivity extends BaseActivity {
    private HashMap findViewCache;

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks a view up once and keeps it by id for later calls.
    @Override
    public View findCachedViewById(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }
}
