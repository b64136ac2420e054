/*
 * On any broadcast, posts a status-bar notification under NOTIFICATION_ID whose tap opens
 * NotificationActivity.
 */
package com.lansavo.babynote.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * NotificationActivity and OtherActivity read this constant, so they post and cancel the same
     * notification.
     */
    static final int 	NOTIFICATION_ID 	= 4387;
    final static String 	TAG 	= "NotificationReceiver";
    final static String NOTIFICATION_SERVICE = "notification";
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startAct = new Intent(context, NotificationActivity.class);
		// Request code 0 and no flags.
		PendingIntent pi = PendingIntent.getActivity(context, 
				0, startAct, 0);
		Notification notify = new Notification();
		notify.icon = R.drawable.icon;
		notify.tickerText="来自孕妇指南的通知";		
		notify.when 		= System.currentTimeMillis();
		//声音，默认添加声音
		 notify.defaults = Notification.DEFAULT_SOUND;
		//全部默认效果（声音、震动、灯光）
		notify.defaults = Notification.DEFAULT_ALL;
		notify.setLatestEventInfo(context, "孕期提醒","点击查看",pi);
    	//通知栏的管理工具
		NotificationManager nm = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, notify);
	}

}
