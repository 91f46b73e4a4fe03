// Stand-in for material-calendarview's CalendarDay, written here because the app calls members of
// MaterialCalendarView that the served material-calendarview 1.4.3 lacks. A day (year, 0-based month,
// day of month) without a time.
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDay {

    final int year;
    final int month;
    final int day;

    private CalendarDay(int year, int month, int day) {
        // normalise through Calendar, so that e.g. day 0 or month 12 roll over as Calendar does
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH);
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param month 0-based, as in java.util.Calendar
     */
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A new Calendar at the start of this day.
     */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    /**
     * A new Date at the start of this day.
     */
    public Date getDate() {
        return getCalendar().getTime();
    }

    /**
     * A number that orders days: yyyymmdd with a 0-based month.
     */
    int key() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }
}
