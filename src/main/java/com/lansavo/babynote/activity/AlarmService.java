/*
 * Either schedules at most one reminder broadcast to NotificationReceiver or cancels it, when the
 * service is created. onCreate loads all reminders from DataDao and reads the first date, stored
 * week and switch from the babynote preferences. addAlarm then picks the next reminder through
 * findtheWeek, saves its week and content to preferences, and sets a wake-up alarm at the first
 * upcoming time.
 */
package com.lansavo.babynote.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.tool.MyDateformat;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
* 闹钟提醒Service
* 从数据库中读取闹钟信息并进行设置，发送NotificationReceiver广播
* */
public class AlarmService extends Service {

	private List<Map<String, String>> reminds;// 闹钟
	private DataDao dataDao;

	private int weekno;
	private boolean offon;

	private static final String TAG = "AlarmService";

	private AlarmManager aManager;
	private PendingIntent pi;
	private Intent intent;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private static final String ID = "id";
	private final static String TIME = "alarm_time";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		dataDao = DataDao.getInstance(AlarmService.this, null, 1);

		reminds = dataDao.selectReminds();

		preferences = getSharedPreferences("babynote", MODE_PRIVATE);
		editor = preferences.edit();
		String firstDate = preferences.getString("firstdate", null);
		weekno = preferences.getInt("Notification", 0);
		offon = preferences.getBoolean("theswitch", false);
		 

		aManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

		// A missing or blank first date, a stored week of -1 or the switch turned off cancels
		// instead. This PendingIntent uses the same receiver and request code 0 as addAlarm, so it
		// matches the alarm set there.
		if (firstDate == null || firstDate.trim().equals("") || weekno == -1
				|| offon==false) {
			Log.i(TAG, "闹钟取消");
			intent = new Intent(this, NotificationReceiver.class);
			pi = PendingIntent.getBroadcast(this, 0, intent, 0);
			aManager.cancel(pi);
		} else {
			Log.i(TAG, "闹钟启动");
			addAlarm(firstDate);
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private void addAlarm(String firstDate) {

		Map<String, String> result = null;
		int weekNo = 0;

		intent = new Intent(this, NotificationReceiver.class);

		// A week difference of 0 leaves result null, so no alarm is set.
		weekNo = MyDateformat.getWeekcha(firstDate, System.currentTimeMillis());

		if (weekNo != 0) {
			Log.i(TAG, "NOW:" + weekNo);
			result = findtheWeek(weekNo);
		}

		// 对新的闹钟进行提示
		if (result != null) {
			int week = Integer.parseInt(result.get("week").toString());
			Log.i(TAG, "result week:" + week);

			intent = new Intent(this, NotificationReceiver.class);
			Log.i("Fany", "current week:" + weekNo);
			editor.putInt("AlarmWeek", week);
			editor.putString("AlarmContent", result.get("content"));
			editor.commit();
			pi = PendingIntent.getBroadcast(this, 0, intent, 0);
			// The alarm goes at the first of the first seven times that lies in the future. If
			// none is ahead, nothing is scheduled, and the array must hold at least seven values.
			long[] results = MyDateformat.getAlarmTime(firstDate, week);
			if (results != null) {
				long now = System.currentTimeMillis();
				pi = PendingIntent.getBroadcast(this, 0, intent, 0);
				for (int i = 0; i < 7; i++) {
					if (results[i] > now) {
						Log.i(TAG, "the i="+i);
						aManager.set(AlarmManager.RTC_WAKEUP, results[i], pi);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns the first reminder, in list order, whose week is not before weekNow and differs from
	 * the weekno field read from preferences. Returns null when none qualifies.
	 */
	private Map<String, String> findtheWeek(int weekNow) {
		Iterator<Map<String, String>> iterator = reminds.iterator();
		while (iterator.hasNext()) {
			Map<String, String> map = iterator.next();
			int week = Integer.parseInt(map.get("week"));
			if (week == weekno || week < weekNow) {
				continue;
			} else {
				return map;
			}
		}
		return null;
	}
}
