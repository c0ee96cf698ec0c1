package cn.zalnevio.watermark.event;

/**
 * Posted sticky by the WeChat pay entry when WeChat hands back a pay result; the VIP screen takes it
 * on its next resume and asks the server whether the order was paid.
 */
public class VipPaySuccessEvent {
}
