// Stand-in for material-calendarview's format.ArrayWeekDayFormatter, written here because the app calls
// members of MaterialCalendarView that the served material-calendarview 1.4.3 lacks. It gives the label
// of each day of the week from an array that starts with Sunday.
package com.prolificinteractive.materialcalendarview.format;

public class ArrayWeekDayFormatter {

    private final CharSequence[] weekDayLabels;

    /**
     * @param weekDayLabels seven labels, Sunday first
     */
    public ArrayWeekDayFormatter(CharSequence[] weekDayLabels) {
        this.weekDayLabels = weekDayLabels;
    }

    /**
     * @param dayOfWeek java.util.Calendar.SUNDAY (1) .. SATURDAY (7)
     */
    public CharSequence format(int dayOfWeek) {
        return weekDayLabels[dayOfWeek - 1];
    }
}
