/*
 * Stand-in for the ads module's rate of one ad kind (not served by any registry): how often the
 * primary and the backup ad network are used, in percent.
 */
package app.ads.config;

public class AdRate {
    private int primaryRate;
    private int backupRate;

    public int getPrimaryRate() {
        return primaryRate;
    }

    public int getBackupRate() {
        return backupRate;
    }
}
