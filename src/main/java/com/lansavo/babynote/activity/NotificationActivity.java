/*
 * Opened from the reminder notification. It cancels that notification, reads the alarm week and
 * text from the "babynote" preferences and fills the week title and message. Its button records
 * the shown week under "Notification" and closes.
 */
package com.lansavo.babynote.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class NotificationActivity extends BaseActivity {
	/**
	 * The id NotificationReceiver posts under, so the cancel below hits the posted
	 * notification.
	 */
	static final int NOTIFICATION_ID = NotificationReceiver.NOTIFICATION_ID;
	private static final String TAG = "NotificationActivity";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Intent intent;
	private Button commit;
	private TextView weekText;
	private TextView contentText;
	private int weekNo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		
		//取消通知栏中的提醒
		NotificationManager nm = (NotificationManager) 
				getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id the receiver posted under, so the matching notification is removed.
		nm.cancel(NOTIFICATION_ID);
		
		preferences=getSharedPreferences("babynote", Context.MODE_PRIVATE);
		editor=preferences.edit();
		// Week 0 means nothing is stored; the texts then stay as the layout defines them.
		weekNo=preferences.getInt("AlarmWeek", 0);
		Log.i(TAG, "weekNo:"+weekNo);
		if(weekNo==0){
		}else{
			String contentfIntent=preferences.getString("AlarmContent", "");
			weekText=(TextView)findViewById(R.id.week);
			String text=(String) weekText.getText();
			// Replaces every "W" in the layout's week text with the stored week number.
			text=text.replace("W", weekNo+"");
			weekText.setText(text);
			contentText=(TextView)findViewById(R.id.content);
			String content ="";
			// Weeks 9 and 13 use one phrase, week 41 another, and all other weeks a third; the
			// stored content is wrapped in a coloured font tag.
			if(weekNo==9||weekNo==13){
				content="该去"+"<font color='#9966cc' size='25'>"+contentfIntent+"</font>了"; 
			}else if(weekNo==41){
				content="您的"+"<font color='#9966cc' size='25'>"+contentfIntent+"</font>到了";
			}else{
				content="该去做"+"<font color='#9966cc' size='25'>"+contentfIntent+"</font>了";
			}	
			contentText.setText(Html.fromHtml(content));
		}
		commit=(Button)findViewById(R.id.commit);
		commit.setOnClickListener(getClickListener());
	}
	private View.OnClickListener getClickListener(){
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Stores the shown week, 0 when none was stored.
				editor.putInt("Notification", weekNo);
				editor.commit();
				finish();
			}
		};
	}
}
