/*
 * On any broadcast it receives, starts AlarmService and then at once asks the same service to
 * stop; the intent's contents are not read.
 */
package com.lansavo.babynote.activity;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LaunchReceiver extends BroadcastReceiver {
	AlarmManager aManager;
	//提醒ID编号
	final static int NOTIFICATION_ID = 0x1123;
	final static String NOTIFICATION_SERVICE = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent _intent = new Intent(context,AlarmService.class);		
		context.startService(_intent);
		context.stopService(_intent);
	}
}
