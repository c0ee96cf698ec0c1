/*
 * Stand-in for the ads module's AdError (not served): why an ad could not be shown.
 */
package app.ads.splash;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
