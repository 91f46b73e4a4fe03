// Stand-in for material-calendarview's MaterialCalendarView. The app calls members that the served
// material-calendarview 1.4.3 lacks (setDarkDate, setonPageSelectedListener, PageSelectedListener), so
// the calendar classes it imports are written here instead. A month calendar built in code: a header
// with the month and previous/next arrows (kept within the minimum and maximum dates; a page change is
// reported with year and 0-based month), a row of week-day labels, and the month's days in a grid of
// tiles. A tapped day in range becomes the selected one (red disc) and is reported; the "dark dates"
// given to it are marked with a dark dot under the number.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MaterialCalendarView extends LinearLayout {

    private static final int COLOR_TEXT     = 0xFF333333;
    private static final int COLOR_WEEKDAY  = 0xFF888888;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFFD32F2F;
    private static final int COLOR_DARK     = 0xFF424242;

    private final TextView       tvPrevious;
    private final TextView       tvTitle;
    private final TextView       tvNext;
    private final TextView[]     weekDayViews = new TextView[7];
    private final DayView[]      dayViews     = new DayView[42];
    private final Set<Integer>   darkDays     = new HashSet<>();
    private final State          state        = new State();

    private int                    tileWidth  = -1;
    private int                    tileHeight = -1;
    private int                    firstDayOfWeek = Calendar.SUNDAY;
    private CalendarDay            minimumDate;
    private CalendarDay            maximumDate;
    private CalendarDay            selectedDate;
    private int                    shownYear;
    private int                    shownMonth;
    private ArrayWeekDayFormatter  weekDayFormatter;
    private OnDateSelectedListener dateSelectedListener;
    private PageSelectedListener   pageSelectedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        tvPrevious = text(context, "‹", 22);
        tvTitle = text(context, "", 16);
        tvNext = text(context, "›", 22);
        header.addView(tvPrevious, new LayoutParams(dp(48), dp(44)));
        header.addView(tvTitle, new LayoutParams(0, dp(44), 1));
        header.addView(tvNext, new LayoutParams(dp(48), dp(44)));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub changes months only through these two arrows, whereas the library's calendar
        // is a swipeable pager that also moves between months by a swipe.
        tvPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shownYear, shownMonth - 1, true);
            }
        });
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shownYear, shownMonth + 1, true);
            }
        });

        LinearLayout weekRow = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            weekDayViews[i] = text(context, "", 13);
            weekDayViews[i].setTextColor(COLOR_WEEKDAY);
            weekRow.addView(weekDayViews[i]);
        }
        addView(weekRow);

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDayClicked(((DayView) v).day);
            }
        };
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                DayView day = new DayView(context);
                day.setOnClickListener(dayClick);
                dayViews[r * 7 + c] = day;
                row.addView(day);
            }
            addView(row);
        }

        Calendar today = Calendar.getInstance();
        shownYear = today.get(Calendar.YEAR);
        shownMonth = today.get(Calendar.MONTH);
        applyTileSize();
        render();
    }

    //--------------------------------------------------------------------------------------------- members the app calls

    public State state() {
        return state;
    }

    /**
     * Width of each day tile (and week-day label) in pixels.
     */
    public void setTileWidth(int width) {
        tileWidth = width;
        applyTileSize();
    }

    /**
     * Height of each day tile (and week-day label) in pixels.
     */
    public void setTileHeight(int height) {
        tileHeight = height;
        applyTileSize();
    }

    public void setWeekDayFormatter(ArrayWeekDayFormatter formatter) {
        weekDayFormatter = formatter;
        render();
    }

    /**
     * Selects the date (null: none) and shows its month; no listener is called.
     */
    public void setSelectedDate(Date date) {
        if (date == null) {
            selectedDate = null;
            render();
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        selectedDate = CalendarDay.from(c);
        showMonth(selectedDate.year, selectedDate.month, false);
    }

    /**
     * The selected date, or null when none is selected.
     */
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setonPageSelectedListener(PageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    /**
     * Marks these dates (the earlier marks are dropped); null or empty marks none.
     */
    public void setDarkDate(ArrayList<Calendar> dates) {
        darkDays.clear();
        if (dates != null) {
            for (Calendar c : dates) {
                if (c != null) {
                    darkDays.add(CalendarDay.from(c).key());
                }
            }
        }
        render();
    }

    public interface PageSelectedListener {
        /**
         * The calendar was paged to this month (0-based, as in java.util.Calendar).
         */
        void onPageSelected(MaterialCalendarView widget, int year, int month);
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private int          firstDay = firstDayOfWeek;
        private CalendarDay  minimum  = minimumDate;
        private CalendarDay  maximum  = maximumDate;

        /**
         * @param day java.util.Calendar.SUNDAY .. SATURDAY
         */
        public StateBuilder setFirstDayOfWeek(int day) {
            firstDay = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimum = day;
            return this;
        }

        public StateBuilder setMaximumDate(Calendar calendar) {
            maximum = calendar == null ? null : CalendarDay.from(calendar);
            return this;
        }

        /**
         * The mode argument is ignored in this stub, which always shows whole months; the
         * library's builder uses it to switch between the month view and a one-week view
         * (CalendarMode.WEEKS).
         */
        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            // months are the only mode
            return this;
        }

        public void commit() {
            firstDayOfWeek = firstDay;
            minimumDate = minimum;
            maximumDate = maximum;
            // keep the shown month within the range
            int shown = shownYear * 12 + shownMonth;
            if (minimumDate != null && shown < minimumDate.year * 12 + minimumDate.month) {
                shownYear = minimumDate.year;
                shownMonth = minimumDate.month;
            } else if (maximumDate != null && shown > maximumDate.year * 12 + maximumDate.month) {
                shownYear = maximumDate.year;
                shownMonth = maximumDate.month;
            }
            render();
        }
    }

    //--------------------------------------------------------------------------------------------- inner work

    private void onDayClicked(CalendarDay day) {
        if (day == null || !inRange(day)) {
            return;
        }
        selectedDate = day;
        render();
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(this, day, true);
        }
    }

    /**
     * Shows the month (month may run over, e.g. -1 or 12) if it lies in the range.
     */
    private void showMonth(int year, int month, boolean report) {
        int index = year * 12 + month;
        if (!monthInRange(index)) {
            return;
        }
        shownYear = index / 12;
        shownMonth = index % 12;
        render();
        if (report && pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(this, shownYear, shownMonth);
        }
    }

    private boolean monthInRange(int index) {
        return (minimumDate == null || index >= minimumDate.year * 12 + minimumDate.month)
                && (maximumDate == null || index <= maximumDate.year * 12 + maximumDate.month);
    }

    private boolean inRange(CalendarDay day) {
        return (minimumDate == null || day.key() >= minimumDate.key())
                && (maximumDate == null || day.key() <= maximumDate.key());
    }

    private void render() {
        // The title is fixed here to the year followed by 年, then the 1-based month followed by 月;
        // the library builds its title through a settable title formatter, which by default uses a
        // date format of the month name and year.
        tvTitle.setText(shownYear + "年" + (shownMonth + 1) + "月");
        int shown = shownYear * 12 + shownMonth;
        tvPrevious.setTextColor(monthInRange(shown - 1) ? COLOR_TEXT : COLOR_DISABLED);
        tvNext.setTextColor(monthInRange(shown + 1) ? COLOR_TEXT : COLOR_DISABLED);

        String[] shortNames = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (firstDayOfWeek - 1 + i) % 7 + 1;
            weekDayViews[i].setText(weekDayFormatter != null ? weekDayFormatter.format(dayOfWeek) : shortNames[dayOfWeek]);
        }

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth, 1);
        int offset = (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        CalendarDay today = CalendarDay.from(Calendar.getInstance());
        for (int i = 0; i < dayViews.length; i++) {
            DayView v = dayViews[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                v.day = null;
                v.setText("");
                v.setClickable(false);
                v.selected = false;
                v.dark = false;
            } else {
                CalendarDay day = CalendarDay.from(shownYear, shownMonth, dayOfMonth);
                boolean enabled = inRange(day);
                v.day = day;
                v.setText(String.valueOf(dayOfMonth));
                v.setClickable(enabled);
                v.selected = day.equals(selectedDate);
                v.dark = darkDays.contains(day.key());
                v.setTextColor(v.selected ? Color.WHITE : !enabled ? COLOR_DISABLED
                        : day.equals(today) ? COLOR_SELECTED : COLOR_TEXT);
                v.setTypeface(null, v.dark || day.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
            }
            v.invalidate();
        }
    }

    private void applyTileSize() {
        int w = tileWidth > 0 ? tileWidth : 0;
        int h = tileHeight > 0 ? tileHeight : dp(44);
        for (TextView v : weekDayViews) {
            v.setLayoutParams(new LayoutParams(w, h, w == 0 ? 1 : 0));
        }
        for (DayView v : dayViews) {
            v.setLayoutParams(new LayoutParams(w, h, w == 0 ? 1 : 0));
        }
    }

    private TextView text(Context context, String text, int sp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(COLOR_TEXT);
        tv.setText(text);
        return tv;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * One day tile: a red disc behind the selected day, a dot under the number of a dark date.
     */
    private static class DayView extends TextView {
        CalendarDay day;
        boolean     selected;
        boolean     dark;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            if (selected) {
                paint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, Math.max(0, Math.min(cx, cy) - 2 * density), paint);
            }
            super.onDraw(canvas);
            if (dark) {
                float r = 2.5f * density;
                paint.setColor(selected ? Color.WHITE : COLOR_DARK);
                canvas.drawCircle(cx, Math.min(getHeight() - 2 * r, cy + getTextSize() * 0.75f), r, paint);
            }
        }
    }
}
