/*
 * Holds the default click throttle interval, in milliseconds, for callers passing none.
 */
package app.click;

public final class ClickIntervalConfig {

    public static final ClickIntervalConfig instance = new ClickIntervalConfig();
    public static int intervalMillis = 1000;

    public final int getIntervalMillis() {
        return intervalMillis;
    }
}
