package cn.zalnevio.watermark.net.response;

/**
 * The server's answer: status 1 means success, msg a message for the user, data the payload and
 * serverTime the server's clock in seconds (compared with vipEndTime).
 */
public class BaseResponse<T> {
    private int status;
    private String msg;
    private T data;
    private long serverTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
