package cn.zalnevio.watermark.event;

/** Posted when the cached user (uses left, VIP state) changed; screens showing it read it again. */
public class RefreshUserInfoEvent {
}
