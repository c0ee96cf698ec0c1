/*
 * Subclass of BaseFragment whose bindMembers hook does nothing.
 */
package cn.zalnevio.watermark.home;

public class BaseMvpInjector extends cn.zalnevio.watermark.ui.base.BaseFragment {

    public void bindMembers() {
    }

}
