/*
 * Subclass of u2be_2 whose bindMembers hook does nothing.
 */
package cn.zalnevio.watermark.home;

public class BaseMvpInjector extends u2c6.u2cf.u2bb.u2c8.u2c8.u2be_2 {

    public void bindMembers() {
    }

}
