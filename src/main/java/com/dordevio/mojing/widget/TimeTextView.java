package com.dordevio.mojing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a countdown as "HH:mm:ss", updated every second until it reaches zero.
 */
public class TimeTextView extends TextView implements Runnable {

    /** Wall-clock ms at which the countdown ends. */
    private long endMillis;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts (or restarts) counting down remainingMillis. */
    public void startTime(long remainingMillis) {
        removeCallbacks(this);
        endMillis = System.currentTimeMillis() + remainingMillis;
        run();
    }

    /** Stops the countdown; the text stays as it is. */
    public void stopTime() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        long left = Math.max(0, endMillis - System.currentTimeMillis());
        long seconds = (left + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        if (left > 0) {
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }
}
