/*
 * Checks checkup reminders: creating the alarm service with the switch on and a first date
 * schedules an alarm, firing it posts a notification whose intent opens the reminder screen, and
 * confirming there moves the next alarm to a later week. Turning the switch off removes the alarm,
 * and a boot broadcast starts the service again. assertAlarmInWeek recovers the week from the
 * alarm's trigger time.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lansavo.babynote.activity.AlarmService;
import com.lansavo.babynote.activity.NotificationActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.tool.DataDao;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** Checkup reminders. */
public class ReminderTest extends Device {

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	private SharedPreferences preferences() {
		return app().getSharedPreferences("babynote", Context.MODE_PRIVATE);
	}

	/** The alarm set for 9:00 on a day of the given week, counted from the first date. */
	private ShadowAlarmManager.ScheduledAlarm assertAlarmInWeek(String first, int week) throws Exception {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		// Whole days from the first date's midnight to the trigger; at 86 days, 86 / 7 + 1 gives
		// week 13.
		long day = (alarm.getTriggerAtMs() - new java.text.SimpleDateFormat("yyyy-MM-dd").parse(first).getTime()) / 86400000L;
		assertEquals(week, day / 7 + 1);
		// The service also stores the week it scheduled under "AlarmWeek".
		assertEquals(week, preferences().getInt("AlarmWeek", 0));
		return alarm;
	}

	@Test
	public void reminderIsSetFiredShownAndConfirmed() throws Exception {
		// 73 days gone is week 11, day 4; the first reminder scheduled falls in week 13.
		String first = daysAgo(10 * 7 + 3);
		saveDate(first);
		preferences().edit().putBoolean("theswitch", true).commit();
		Robolectric.buildService(AlarmService.class).create();
		ShadowAlarmManager.ScheduledAlarm alarm = assertAlarmInWeek(first, 13);

		// Sends the alarm's PendingIntent as the alarm manager would at trigger time.
		alarm.operation.send();
		settle();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		NotificationActivity shown = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
		assertEquals("怀孕第13周", text(shown, R.id.week));
		assertEquals("该去医院做早期唐筛了", text(shown, R.id.content));
		// The screen's text is the week 13 table row with words added around it.
		assertEquals("医院做早期唐筛", DataDao.getInstance(app(), null, 1).selectRemind(13).get("content"));
		shown.findViewById(R.id.commit).performClick();
		// Confirming stores the week under "Notification", and the next service start skips ahead
		// to week 16.
		assertEquals(13, preferences().getInt("Notification", 0));
		assertTrue(shown.isFinishing());

		Robolectric.buildService(AlarmService.class).create();
		assertAlarmInWeek(first, 16);
	}

	@Test
	public void switchOffOrNoDateCancelsAndBootRestarts() throws Exception {
		saveDate(daysAgo(30));
		preferences().edit().putBoolean("theswitch", true).commit();
		Robolectric.buildService(AlarmService.class).create();
		assertEquals(1, alarms().getScheduledAlarms().size());
		preferences().edit().putBoolean("theswitch", false).commit();
		Robolectric.buildService(AlarmService.class).create();
		assertEquals(0, alarms().getScheduledAlarms().size());

		// With the switch on but no date, the boot broadcast still starts the service.
		preferences().edit().putBoolean("theswitch", true).remove("firstdate").commit();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
		assertEquals(AlarmService.class.getName(), lastStartedService().getComponent().getClassName());
	}
}
