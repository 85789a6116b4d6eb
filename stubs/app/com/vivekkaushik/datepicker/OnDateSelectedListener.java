package com.vivekkaushik.datepicker;

/**
 * Stand-in for the DatePickerTimeline library's listener, which no registry serves. The month is
 * zero-based, as in Calendar.
 */
public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day, int dayOfWeek);

    void onDisabledDateSelected(int year, int month, int day, int dayOfWeek, boolean isDisabled);
}
