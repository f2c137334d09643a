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
public class p extends RecyclerView.Adapter<p.b_2> {

    public final MaterialCalendar<?> a;

    public static class b_2 extends RecyclerView.ViewHolder {
        public final TextView a;

        public b_2(TextView yearTextView) {
            super(yearTextView);
            this.a = yearTextView;
        }
    }

    public p(MaterialCalendar<?> materialCalendar) {
        a = materialCalendar;
    }

    /**
     * Returns a click listener that changes the current month to the clicked year, and then
     * toggles the view back to the day view.
     */
    public final View.OnClickListener b(final int year) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Month month = Month.create(year, a.getCurrentMonth().month);
                Month currentMonth = a.getCalendarConstraints().clamp(month);
                a.setCurrentMonth(currentMonth);
                a.setSelector(MaterialCalendar.CalendarSelector.DAY);
            }
        };
    }

    public int c(int year) {
        return year - a.getCalendarConstraints().getStart().year;
    }

    public int d(int position) {
        return a.getCalendarConstraints().getStart().year + position;
    }

    @Override
    public void onBindViewHolder(b_2 holder, int position) {
        int year = d(position);
        String yearString =
                holder.a.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
        holder.a.setText(String.format(Locale.getDefault(), "%d", year));
        holder.a.setContentDescription(String.format(yearString, year));

        CalendarStyle styles = a.getCalendarStyle();
        Calendar today = UtcDates.getTodayCalendar();
        CalendarItemStyle style = today.get(Calendar.YEAR) == year ? styles.todayYear : styles.year;

        for (Long daysFromStart : a.getDateSelector().getSelectedDays()) {
            today.setTimeInMillis(daysFromStart);
            if (today.get(Calendar.YEAR) == year) {
                style = styles.selectedYear;
            }
        }
        style.styleItem(holder.a);
        holder.a.setOnClickListener(b(year));
    }

    @Override
    public b_2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new b_2(
                (TextView)
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.mtrl_calendar_year, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return a.getCalendarConstraints().getYearSpan();
    }
}
