/*
 * Shows elapsed time counting upward by driving an Android CountDownTimer whose duration is
 * effectively endless. start resets a Calendar to midnight, and each tick adds one second to it,
 * formats it with the given pattern and pushes the text to the TextView, the callback, or both.
 * cancel stops the ticks, and calling start again restarts from zero.
 */
package com.pelvolin.lighthouse.competition.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CountUpTimer {
    private final TextView tv;
    private long maxTime = Long.MAX_VALUE;
    private CountDownTimer countDownTimer;
    private SimpleDateFormat simpleDateFormat;
    Calendar cal = Calendar.getInstance();
    private boolean isStart = false;

    public CountUpTimer(TextView tv, long intervalMillis) {
        this(null, tv, "HH:mm:ss", intervalMillis);
    }

    public CountUpTimer(TickCallback callback, long intervalMillis) {
        this(callback, null, "HH:mm:ss", intervalMillis);
    }

    public CountUpTimer(final TickCallback callback, TextView tv, String format, long intervalMillis) {
        this.tv = tv;
        simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        // Every tick adds exactly one second whatever intervalMillis is. With 1000 ms the display
        // follows real seconds; with 500 ms it runs twice as fast.
        countDownTimer = new CountDownTimer(maxTime, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                cal.add(Calendar.SECOND, 1);
                String time = simpleDateFormat.format(cal.getTime());
                if (CountUpTimer.this.tv != null) {
                    CountUpTimer.this.tv.setText(time);
                }
                if (callback != null) {
                    // The millis passed here are the calendar's absolute time from the reset date
                    // plus the ticks, not elapsed time alone.
                    callback.onTick(time, cal.getTimeInMillis());
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    public void start() {
        // Only hour, minute and second reach the default HH:mm:ss output, so the display starts at
        // 00:00:00 and wraps back to it after 24 hours of ticks.
        cal.set(1990, 0, 6, 0, 0, 0);
        isStart = true;
        countDownTimer.start();
    }

    public void cancel() {
        isStart = false;
        countDownTimer.cancel();
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Changes only the flag; the underlying timer keeps running or stays stopped as it was.
     */
    public void setStart(boolean start) {
        isStart = start;
    }

    public interface TickCallback {
        void onTick(String hhMmSs, long timeInMillis);
    }
}
