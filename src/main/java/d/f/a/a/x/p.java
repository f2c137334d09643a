package d.f.a.a.x;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.Month;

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
                Month month = Month.e(year, a.o().c);
                Month currentMonth = a.m().n(month);
                a.u(currentMonth);
                a.v(MaterialCalendar.CalendarSelector.DAY);
            }
        };
    }

    public int c(int year) {
        return year - a.m().s().d_4;
    }

    public int d(int position) {
        return a.m().s().d_4 + position;
    }

    @Override
    public void onBindViewHolder(b_2 holder, int position) {
        int year = d(position);
        String yearString =
                holder.a.getContext().getString(d.f.a.a.j_2.mtrl_picker_navigate_to_year_description);
        holder.a.setText(String.format(Locale.getDefault(), "%d", year));
        holder.a.setContentDescription(String.format(yearString, year));

        d.f.a.a.x.b_2 styles = a.n();
        Calendar today = o.p();
        a_2 style = today.get(Calendar.YEAR) == year ? styles.f : styles.d_4;

        for (Long daysFromStart : a.p().h()) {
            today.setTimeInMillis(daysFromStart);
            if (today.get(Calendar.YEAR) == year) {
                style = styles.e;
            }
        }
        style.d(holder.a);
        holder.a.setOnClickListener(b(year));
    }

    @Override
    public b_2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new b_2(
                (TextView)
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(d.f.a.a.h_2.mtrl_calendar_year, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return a.m().t();
    }
}
