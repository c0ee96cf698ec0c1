package cn.zalnevio.watermark.ui.activity;

import android.view.View;

import cn.zalnevio.watermark.R;

import java.util.HashMap;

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
