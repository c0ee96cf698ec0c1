package cn.zalnevio.watermark.ui.base;

import android.view.View;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0016\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"Lcn/qsy/watermark/\u02d1/\u02bc/\u02bb;",
        "L\u02c6/\u1d35/\u02bb/\u02c8/\u02c8/\u02be;", "<init>", "()V", "App_flavors_tencentRelease"}, k = 1, mv = {1,
        4, 0})
public class BaseFragment extends u2c6.u1d35.u2bb.u2c8.u2c8.u2be_2 {
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Finds a view in the fragment's root view by id and caches it until the view is destroyed.
    public View findCachedView(int i_view) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i_view));
        if (view == null) {
            View fragment_view = getView();
            if (fragment_view == null) {
                return null;
            }
            view = fragment_view.findViewById(i_view);
            this.viewCache.put(Integer.valueOf(i_view), view);
        }
        return view;
    }
}
