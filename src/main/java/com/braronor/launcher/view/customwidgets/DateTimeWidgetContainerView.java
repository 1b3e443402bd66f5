/*
 * Shows the weekday, month and day plus a zero-padded hour and minute, refreshed every minute by
 * the time-tick broadcast while the view is attached. onFinishInflate finds the child views and
 * draws the first values. onAttachedToWindow registers the receiver and onDetachedFromWindow
 * unregisters it, so each attach holds one registration. Tapping the clock opens a clock app and
 * tapping the date opens the calendar, using the launcher's launch options when they are
 * available.
 */
package com.braronor.launcher.view.customwidgets;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;

import java.util.Calendar;
import java.util.Locale;

import com.braronor.launcher.R;

public class DateTimeWidgetContainerView extends FrameLayout implements View.OnClickListener {
    private TextView dateView;
    private TextView hourView;
    private TextView minuteView;
    /**
     * One receiver serves every attach and detach cycle. ACTION_TIME_TICK arrives once a minute
     * and reaches only receivers registered at runtime.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DateTimeWidgetContainerView.this.updateTime();
        }
    };

    public DateTimeWidgetContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This needs onFinishInflate to have run, since it writes to the three text views.
     */
    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        String weekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        // The date reads as weekday, comma, month name, then the day with no padding, so day 5
        // shows as 5.
        dateView.setText(weekDay + ", " + month + " " + calendar.get(Calendar.DAY_OF_MONTH));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours use the 24-hour clock and both fields are padded to two digits: 9:05 shows as 09
        // and 05, while 23 stays 23.
        String strHour = hour < 10 ? "0" + hour : String.valueOf(hour);
        int minute = calendar.get(Calendar.MINUTE);
        String strMinute = minute < 10 ? "0" + minute : String.valueOf(minute);
        hourView.setText(strHour);
        minuteView.setText(strMinute);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        this.getContext().registerReceiver(timeTickReceiver, filter);
        // Ticks missed while detached are made up at once.
        updateTime();
    }

    @Override
    public void onClick(View v) {
        Launcher launcher = Launcher.getLauncher(this.getContext());
        // Options stay null when the context has no Launcher, and the activity then starts without
        // launch options.
        Bundle options = null;
        if (launcher != null) {
            options = launcher.getActivityLaunchOptionsAsBundle(v);
        }

        int id = v.getId();
        if (id == R.id.clock) {
            PackageManager pm = this.getContext().getPackageManager();
            // The platform clock package is tried first, then a second package. If neither is
            // installed, the tap does nothing.
            Intent intent = pm.getLaunchIntentForPackage("com.android.deskclock");
            if (intent == null) {
                intent = pm.getLaunchIntentForPackage("com.sec.android.app.clockpackage");
            }

            if (intent != null) {
                this.getContext().startActivity(intent, options);
            }
        } else if (id == R.id.date) {
            // This is an explicit calendar component. If it is missing or cannot be started, the
            // exception is caught and the tap does nothing.
            ComponentName cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);

            try {
                this.getContext().startActivity(intent, options);
            } catch (ActivityNotFoundException | SecurityException ignored) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This balances the registration made in onAttachedToWindow; the two calls must stay
        // paired.
        this.getContext().unregisterReceiver(timeTickReceiver);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateView = findViewById(R.id.date);
        // Only the date and clock views get this listener, and onClick tells them apart by id.
        dateView.setOnClickListener(this);
        hourView = findViewById(R.id.hour);
        minuteView = findViewById(R.id.minute);
        findViewById(R.id.clock).setOnClickListener(this);
        updateTime();
    }

}
