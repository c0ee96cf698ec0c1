/*
 * Stand-in for the QQ connect SDK's HttpUtils (the SDK is not served by any registry): the two
 * failures of Tencent.requestAsync that have no java.net type.
 */
package com.tencent.open.utils;

public final class HttpUtils {
    private HttpUtils() {
    }

    /** The device has no network. */
    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    /** The server answered with an HTTP status other than 200. */
    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
