/*
 * Test helpers that act on LoanDemandActivity's real views through Robolectric shadows. startAt
 * writes the stored step before the activity is built. click and pick run on the paused main
 * looper, and pick uses find to reach the wheels and buttons of the dialog a field opens. locateAt
 * sets the permissions, the last known GPS fix and the geocoder answer before the screen asks for
 * them.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity;
import com.quavivel.jisudaozhang360xinyhnew.map.AmapLocationHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import testsupport.AppTestBase;

/** Helpers for the loan demand steps: throttled clicks, the host's location, the option pickers. */
public abstract class LoanDemandTestBase extends AppTestBase {

    /** LoanDemandActivity resumed at the given stored step. */
    protected static LoanDemandActivity startAt(int flag) {
        // setup() runs create, start and resume in one call, so the flag has to be in the
        // preferences before it.
        PrefsHelper.putInt("loan_demand_flag", flag);
        return Robolectric.buildActivity(LoanDemandActivity.class).setup().get();
    }

    /** A click after the buttons' 2 s throttle has passed. */
    protected static void click(View v) {
        // Moves the main looper's clock 2.1 s ahead, just past the 2 s throttle, so clicks made
        // back to back in one test are not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // performClick returns true only when a click listener ran, so a field with no listener
        // fails here.
        assertTrue(v.performClick());
        // Runs whatever the listener posted, such as showing a dialog, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Grants location and gives the host a fix whose geocoded address line is the given text. */
    protected static void locateAt(String line) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        // The place the screen reads comes from the geocoder answer set below; these coordinates
        // only give it a fix to look up.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        // The shadowed Geocoder answers every getFromLocation call with this one address, whatever
        // coordinates are passed.
        shadowOf(AmapLocationHelper.geocoder(app())).setFromLocation(Collections.singletonList(address));
    }

    /**
     * Collects matches depth first, in tree order. NumberPicker subtrees are not entered, so a
     * wheel's own text field never counts as a TextView, and the index used in pick stays on the
     * dialog's own labels.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * Clicks the field, which must open one picker, turns its wheels to the indexes and submits.
     * Returns the values the wheels showed when the picker opened.
     */
    protected static List<String> pick(View field, int... indexes) {
        // Taking the count first lets the assert below demand exactly one new dialog from this
        // click.
        int shown = ShadowDialog.getShownDialogs().size();
        click(field);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = find(root, NumberPicker.class, new ArrayList<>());
        List<String> preselected = new ArrayList<>();
        // Reads the label at each wheel's current value. This needs displayed values to be set and
        // a minimum value of 0, because getValue indexes the array directly.
        for (NumberPicker w : wheels) preselected.add(w.getDisplayedValues()[w.getValue()]);
        // Indexes go to the wheels in tree order. Fewer indexes than wheels leave the remaining
        // wheels as they were; more indexes than wheels throw IndexOutOfBoundsException.
        for (int i = 0; i < indexes.length; i++) wheels.get(i).setValue(indexes[i]);
        // Held before the click so that the check after it tests this dialog, even if the submit
        // shows another one.
        Dialog d = ShadowDialog.getLatestDialog();
        click(find(root, TextView.class, new ArrayList<>()).get(2)); // cancel, title, submit
        assertFalse(d.isShowing());
        return preselected;
    }
}
