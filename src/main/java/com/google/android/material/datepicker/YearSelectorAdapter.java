/*
 * Shows one item per year, from the constraints' start year up to its year span, with position
 * equal to year minus start year. Binding picks the item's style and attaches a listener that
 * moves the calendar to that year and returns it to the day view. Constraints, style, selection
 * and the current month all come from the owning MaterialCalendar.
 */
package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * An adapter for a RecyclerView that displays a grid of selectable year items.
 * 年份选择的选择器
 */
public class YearSelectorAdapter extends RecyclerView.Adapter<YearSelectorAdapter.ViewHolder> {

    /**
     * Sole source of the constraints, style, selection and current month. The adapter keeps no
     * state of its own.
     */
    public final MaterialCalendar<?> materialCalendar;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(TextView yearTextView) {
            super(yearTextView);
            this.textView = yearTextView;
        }
    }

    public YearSelectorAdapter(MaterialCalendar<?> materialCalendar) {
        this.materialCalendar = materialCalendar;
    }

    /**
     * Returns a click listener that changes the current month to the clicked year, and then
     * toggles the view back to the day view.
     */
    public final View.OnClickListener createYearClickListener(final int year) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the current month of the year and swaps in the year: current March 2021
                // and clicked 2024 give March 2024.
                Month month = Month.create(year, materialCalendar.getCurrentMonth().month);
                // clamp moves a month outside the allowed range to the nearest bound: with a June
                // 2024 start, March 2024 becomes June 2024.
                Month currentMonth = materialCalendar.getCalendarConstraints().clamp(month);
                materialCalendar.setCurrentMonth(currentMonth);
                // The month is set first, so the day view opens on it.
                materialCalendar.setSelector(MaterialCalendar.CalendarSelector.DAY);
            }
        };
    }

    /**
     * Inverse of getYearForPosition: with a start year of 2000, 2005 maps to position 5. A year
     * before the start gives a negative position.
     */
    public int getPositionForYear(int year) {
        return year - materialCalendar.getCalendarConstraints().getStart().year;
    }

    public int getYearForPosition(int position) {
        return materialCalendar.getCalendarConstraints().getStart().year + position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int year = getYearForPosition(position);
        String yearString =
                holder.textView.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
        holder.textView.setText(String.format(Locale.getDefault(), "%d", year));
        // The description resource is used as a format string that takes the year.
        holder.textView.setContentDescription(String.format(yearString, year));

        CalendarStyle styles = materialCalendar.getCalendarStyle();
        // today is reused as a scratch Calendar in the loop below, so the check against the
        // current year must happen first.
        Calendar today = UtcDates.getTodayCalendar();
        CalendarItemStyle style = today.get(Calendar.YEAR) == year ? styles.todayYear : styles.year;

        // Each selection is a time in milliseconds. A selected date in this year sets the selected
        // style, which wins over the today style.
        for (Long daysFromStart : materialCalendar.getDateSelector().getSelectedDays()) {
            today.setTimeInMillis(daysFromStart);
            if (today.get(Calendar.YEAR) == year) {
                style = styles.selectedYear;
            }
        }
        style.styleItem(holder.textView);
        // A new listener on each bind captures this position's year, since recycled holders show
        // other years.
        holder.textView.setOnClickListener(createYearClickListener(year));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                (TextView)
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.mtrl_calendar_year, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Positions run from 0 to span minus 1, and getYearForPosition maps them onto years from
        // the start year.
        return materialCalendar.getCalendarConstraints().getYearSpan();
    }
}
