package cn.zalnevio.watermark.exception;

/**
 * A refusal from the server: code is the answer's status (or the HTTP code), the message its msg.
 * Code 403 means the request needs a login.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The name MePresenter reads the code under. */
    public int getErrorCode() {
        return code;
    }
}
