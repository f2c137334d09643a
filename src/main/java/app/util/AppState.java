package app.util;

/**
 * Values the screens share while the process lives.
 */
public final class AppState {

    /** Public IP of the device, filled by the lookup SplashActivity starts. */
    public static String PUBLIC_IP = "";
    /** Display mode from the title request: "1" the app's own offer, "2" the partners' products. */
    public static String status;
    public static String amount;
    public static String term;
    /** Set by a new login; the homepage consumes it once to show the first-login prompt. */
    public static boolean isLogin;
    /** 1 once the mine tab has been shown. */
    public static int currentTab;
    /** True while the confirm-repay flow shows the detail step, so back returns to repay. */
    public static boolean IS_BACK;
    public static String listType;
    public static String requestTag;
    /** Prefix of the downloaded document's file name. */
    public static String cacheDir = "";
    /** Code of the local test account 13900000000. */
    public static String testCode = "202106";
}
