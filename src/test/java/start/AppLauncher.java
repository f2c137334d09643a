/*
 * Runs the first screen outside the test suite. main starts an ApiServer on port 8686, turns on
 * native graphics on x86_64 hosts and runs launch through JUnitCore. It then prints any failure
 * traces, stops the server and exits with 0 on success or 1 otherwise. launch finds the launcher
 * activity through the package manager and idles the main looper. It prints the texts of the
 * activity window and of a showing dialog, and in native mode it draws both into one bitmap.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import api.ApiServer;

/**
 * Starts the app the way its host does: the server stand-in from stubs/api, then the manifest's
 * launcher activity under Robolectric. Prints the texts of the first screen's visible views and, where
 * Robolectric's native graphics runtime loads (x86_64), saves the screen as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        ApiServer server = ApiServer.start(8686, Paths.get("stubs/api/data.json"), System.out);
        if (System.getProperty("os.arch").matches("amd64|x86_64")) {
            // Set before JUnitCore creates the Robolectric runner, since the graphics mode is read
            // when the test environment is set up.
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        // The exit status is what tells a calling script whether launch passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the package has no launcher activity, and then the next line throws
        // NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs the tasks posted during start-up, so a dialog shown from a post is already up when
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing; earlier dialogs are neither
        // printed nor drawn.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        System.out.println("== " + launcher.getSimpleName());
        printTexts(screen);
        if (top != null) {
            printTexts(top);
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The decor view must already have a size; a width or height of 0 makes createBitmap
            // throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (top != null) {
                // Centers the dialog over the screen: a 1080 by 1920 screen and a 960 by 600
                // dialog give an offset of 60, 660.
                canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            // The target folder must already exist, because FileOutputStream does not create it.
            try (OutputStream out = new FileOutputStream("target/first-screen.png")) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/first-screen.png");
        }
    }

    /**
     * Walks the tree depth first. A view that is INVISIBLE or GONE hides its whole subtree, and
     * any TextView subclass with text, including buttons and fields, is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
