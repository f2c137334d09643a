/*
 * Drives the click throttle through views a to d on a real activity, advancing the main looper
 * clock before each click. a and b each have a 500 ms interval of their own. c and d share the
 * configured interval across their window. The recorded names show which clicks got through.
 */
package app.click;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import com.quavivel.jisudaozhang360xinyhnew.activity.BrowsingActivity;
import testsupport.AppTestBase;

public class SingleClickTest extends AppTestBase {

    private final List<String> clicks = new ArrayList<>();

    private void click(View view, int afterMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        view.performClick();
    }

    @Test
    public void throttlesClicksPerViewOrPerWindowWithTheConfiguredInterval() {
        Activity screen = Robolectric.buildActivity(BrowsingActivity.class).setup().get();
        View[] views = new View[4];
        for (int i = 0; i < 4; i++) {
            String name = "abcd".substring(i, i + 1);
            views[i] = new View(screen);
            // a and b: 500 ms each on its own; c and d: the configured interval, shared by the window.
            SingleClickKt.setSingleClickListener(views[i], i < 2 ? 500 : null, i < 2 ? false : null, v -> clicks.add(name));
        }
        SingleClickKt.setSingleClickListener(views[3], null, null, null); // keeps d's listener
        click(views[0], 5000);
        // b counts at once, since a's interval is a's alone.
        click(views[1], 0);
        click(views[0], 0);
        // At 499 ms a is still blocked. At 500 ms it passes, so the interval is measured from the
        // last accepted click, and blocked clicks do not restart it.
        click(views[0], 499);
        click(views[0], 1);
        click(views[2], 0);
        // Blocked: d shares c's window interval and comes 0 ms after c.
        click(views[3], 0);
        click(views[3], 999);
        // d passes only at 1000 ms after c. The blocked d at 999 did not restart the clock.
        click(views[3], 1);
        assertEquals(List.of("a", "b", "a", "c", "d"), clicks);

        ClickIntervalConfig.intervalMillis = 3000;
        // The configured interval is read at each click: 2000 ms is now too soon, while the click
        // at 3000 ms passes.
        click(views[2], 2000);
        click(views[2], 1000);
        // Restores the interval of 1000 ms that the first half relied on, since the field is
        // static.
        ClickIntervalConfig.intervalMillis = 1000;
        assertEquals(List.of("a", "b", "a", "c", "d", "c"), clicks);
    }
}
