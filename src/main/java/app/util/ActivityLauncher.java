/*
 * Every entry point, static or instance, ends in launch(context, cls, extras), which builds the
 * Intent, adds any extras and starts the activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity, with or without extras. A context that is not an activity starts it in a
 * new task.
 */
public final class ActivityLauncher {

    /**
     * Three names for the same object, needed only by the instance methods navigate and
     * navigateWithBundle.
     */
    public static final ActivityLauncher instance = new ActivityLauncher();
    public static final ActivityLauncher launcher = instance;
    public static final ActivityLauncher Launcher = instance;

    public static void launch(Context context, Class<?> cls) {
        launch(context, cls, null);
    }

    public static void launch(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android throws when startActivity is called from a context that is not an activity, such
        // as the application context, without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithBundle(Context context, Class<?> cls, Bundle extras) {
        launch(context, cls, extras);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        launch(context, cls, extras);
    }

    public void navigate(Context context, Class<?> cls) {
        launch(context, cls, null);
    }

    public void navigateWithBundle(Context context, Class<?> cls, Bundle extras) {
        launch(context, cls, extras);
    }
}
