/*
 * Empty confirm and cancel handlers, so subclasses override only what they need.
 */
package app.listener;

public abstract class DialogCallbackAdapter
{
    public void onConfirm()
    {
    }


    public void onCancel()
    {
    }
}
