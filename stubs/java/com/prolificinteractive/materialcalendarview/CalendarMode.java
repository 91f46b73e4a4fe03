// Stand-in for material-calendarview's CalendarMode, written here because the app calls members of
// MaterialCalendarView that the served material-calendarview 1.4.3 lacks (see MaterialCalendarView).
// Only the month mode is used (and shown).
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS
}
