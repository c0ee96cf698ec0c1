package cn.zalnevio.watermark.event;

/** Posted when an edited video was saved and the main screen is brought back. */
public class EditSuccessEvent {
}
