package cn.zalnevio.watermark.net.bean;

/**
 * The "result" JSON the Alipay SDK hands back; code "10000" means the pay call went through.
 */
public class AliPayResult {
    private Response alipay_trade_app_pay_response;

    public Response getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class Response {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
