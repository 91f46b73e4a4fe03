// Stand-in for material-calendarview's OnDateSelectedListener, written here because the app calls
// members of MaterialCalendarView that the served material-calendarview 1.4.3 lacks.
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

public interface OnDateSelectedListener {

    /**
     * A date was tapped on the calendar and is now the selected one.
     */
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
