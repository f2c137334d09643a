/*
 * Single-method callback that delivers one int result to the caller.
 */
package app.listener;

public interface IntCallback {

    void onResult(int result);
}
