/*
 * Single-method callback that passes one int value back to its listener.
 */
package app.listener;

public interface IntValueCallback {

    void onValue(int value);
}
