/*
 * Callback for a dialog's two outcomes: confirm and cancel.
 */
package app.listener;

public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
