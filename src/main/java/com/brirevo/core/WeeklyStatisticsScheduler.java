/*
 * Sets a repeating wake-up alarm that starts StatisticsService with the aggregated-statistics
 * action once a week at 02:30 local time. The constructor fetches the AlarmManager, and
 * scheduleStatisticsAlarm is the entry point.
 */
package com.brirevo.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brirevo.core.statistics.StatisticsService;

import java.util.Calendar;

public class WeeklyStatisticsScheduler {
    private static final String TAG = WeeklyStatisticsScheduler.class.getName();
    private Context context;
    private AlarmManager alarmManager;

    public WeeklyStatisticsScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    private void scheduleWeeklyAt(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, minute);
        // Milliseconds keep their value from creation, so the alarm can fire up to a second after
        // the full minute.
        alarmTime.set(Calendar.SECOND, 0);
        long alarmTimeMillis = alarmTime.getTimeInMillis();

        // Example: if called at 10:00, today's 02:30 has passed, so the first alarm fires at 02:30
        // seven days later, not the next day.
        if (alarmTime.before(now)) {
            //現在よりも前の時刻が設定されていたら1週間後にセットする
            alarmTimeMillis += AlarmManager.INTERVAL_DAY * 7;
        }

        Intent nextIntent = new Intent(context, StatisticsService.class);
        nextIntent.setAction("action_execute_aggregated_statistics");

        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so
        // calling again replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTimeMillis, AlarmManager.INTERVAL_DAY * 7, pendingIntent);

    }

    public void scheduleStatisticsAlarm() {
        scheduleWeeklyAt(2, 30);
    }
}
