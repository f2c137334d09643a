/*
 * Builds a MaterialCalendar on a real activity: the range runs from January 2020 to February 2025,
 * it opens at March 2023, and May 2021 is selected. A YearSelectorAdapter bound to that calendar
 * is then checked for its item count, its labels and the colour of the selected year. Clicks on
 * its items should change the calendar's month and switch it back from the year grid to the day
 * grid.
 */
package com.google.android.material.datepicker;

import static org.junit.Assert.*;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.BrowsingActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import testsupport.AppTestBase;

public class YearSelectorAdapterTest extends AppTestBase {

    @Test
    public void listsTheYearsAndAClickMovesToThatYearAndBackToTheDays() {
        FragmentActivity screen = Robolectric.buildActivity(BrowsingActivity.class).setup().get();
        SingleDateSelector selector = new SingleDateSelector();
        // Month numbers start at 0, as in Calendar, so 4 is May.
        selector.select(Month.create(2021, 4).timeInMillis);
        // Years 2020 through 2025 make 6 items. Position p is year 2020 + p.
        CalendarConstraints constraints = new CalendarConstraints.Builder().setStart(Month.create(2020, 0).timeInMillis)
                .setEnd(Month.create(2025, 1).timeInMillis).setOpenAt(Month.create(2023, 2).timeInMillis).build();
        MaterialCalendar<Long> calendar = MaterialCalendar.newInstance(selector, R.style.ThemeOverlay_MaterialComponents_MaterialCalendar, constraints);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        RecyclerView years = calendar.requireView().findViewById(R.id.mtrl_calendar_year_selector_frame);
        View days = calendar.requireView().findViewById(R.id.mtrl_calendar_day_selector_frame);

        YearSelectorAdapter adapter = new YearSelectorAdapter(calendar);
        assertEquals(6, adapter.getItemCount());
        YearSelectorAdapter.ViewHolder item = adapter.onCreateViewHolder(years, 0), selected = adapter.onCreateViewHolder(years, 0);
        adapter.onBindViewHolder(item, 0);
        adapter.onBindViewHolder(selected, 1);
        assertEquals("2020 2021", item.textView.getText() + " " + selected.textView.getText());
        assertNotEquals(item.textView.getCurrentTextColor(), selected.textView.getCurrentTextColor()); // 2021 holds the selection

        calendar.setSelector(MaterialCalendar.CalendarSelector.YEAR);
        assertEquals(View.VISIBLE, years.getVisibility());
        adapter.onBindViewHolder(item, 2);
        item.textView.performClick();
        // The year becomes 2022 and March, the current month from the open-at date, is kept. The
        // year grid hides and the day grid shows.
        assertEquals(Month.create(2022, 2), calendar.getCurrentMonth());
        assertEquals(View.GONE, years.getVisibility());
        assertEquals(View.VISIBLE, days.getVisibility());
        // March 2025 would fall after the February 2025 end, so the month is clamped.
        adapter.onBindViewHolder(item, 5);
        item.textView.performClick();
        assertEquals(Month.create(2025, 1), calendar.getCurrentMonth()); // held to the end, February 2025
    }
}
