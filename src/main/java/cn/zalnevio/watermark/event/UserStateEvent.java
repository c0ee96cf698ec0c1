package cn.zalnevio.watermark.event;

/**
 * Posted when the user signs out or cancels the account: the stored login is gone.
 */
public class UserStateEvent {
}
