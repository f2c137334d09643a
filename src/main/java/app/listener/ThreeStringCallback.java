/*
 * Callback that delivers three strings in a single result call.
 */
package app.listener;

public interface ThreeStringCallback {

    void onResult(String arg0, String arg1, String arg2);
}
