/*
 * setInitialDate rebuilds the row as DAYS cells, each tagged with its own Calendar for the click
 * handler and the dimming pass to read back. Deactivated days are kept as yyyy-MM-dd keys and both
 * setters re-dim every cell, so either may be called first.
 */
package com.vivekkaushik.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the DatePickerTimeline library view, which no registry serves: a scrolling row of
 * day cells from the initial date on. Tapping an active day reports onDateSelected, a deactivated
 * one onDisabledDateSelected; months are zero-based, as in Calendar.
 */
public class DatePickerTimeline extends HorizontalScrollView {

    /** How many days the row shows from the initial date on. */
    private static final int DAYS = 120;

    private final LinearLayout row;
    private final Set<String> deactivated = new HashSet<>();
    private final SimpleDateFormat dayKey = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private OnDateSelectedListener listener;

    public DatePickerTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setInitialDate(int year, int month, int day) {
        row.removeAllViews();
        Calendar start = Calendar.getInstance();
        start.set(year, month, day);
        SimpleDateFormat label = new SimpleDateFormat("EEE\nd MMM", Locale.getDefault());
        for (int i = 0; i < DAYS; i++) {
            Calendar cell = (Calendar) start.clone();
            cell.add(Calendar.DAY_OF_MONTH, i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 16, 24, 16);
            view.setText(label.format(cell.getTime()));
            view.setTag(cell);
            view.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                int y = cell.get(Calendar.YEAR), m = cell.get(Calendar.MONTH), d = cell.get(Calendar.DAY_OF_MONTH);
                int dayOfWeek = cell.get(Calendar.DAY_OF_WEEK);
                if (isDeactivated(cell)) {
                    listener.onDisabledDateSelected(y, m, d, dayOfWeek, true);
                } else {
                    listener.onDateSelected(y, m, d, dayOfWeek);
                }
            });
            row.addView(view);
        }
        greyOutDeactivated();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void deactivateDates(Date[] dates) {
        for (Date date : dates) {
            deactivated.add(dayKey.format(date));
        }
        greyOutDeactivated();
    }

    private boolean isDeactivated(Calendar day) {
        return deactivated.contains(dayKey.format(day.getTime()));
    }

    private void greyOutDeactivated() {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setAlpha(isDeactivated((Calendar) row.getChildAt(i).getTag()) ? 0.3f : 1f);
        }
    }
}
