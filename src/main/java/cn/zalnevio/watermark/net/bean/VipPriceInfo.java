/*
 * Holds one package's id, name and two prices as parsed, plus a local checked flag.
 */
package cn.zalnevio.watermark.net.bean;

/**
 * VIP price or use-count package; checked is the app's own selection.
 */
public class VipPriceInfo {
    private int goodsId;
    private String goodsName;
    /**
     * Both prices are Strings, so any arithmetic needs parsing first.
     */
    private String goodsTruePrice;
    private String goodsPrice;
    private boolean checked;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsTruePrice() {
        return goodsTruePrice;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only setter; the other fields change only through parsing.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
