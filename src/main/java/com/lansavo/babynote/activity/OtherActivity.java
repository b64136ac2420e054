/*
 * The "other" tab. It registers itself with MyApplication so that toTodayScreen can refresh its
 * due-date line, and it shows the reminder switch state from the "babynote" preferences. Clicks
 * open the collection, the date editor, feedback, about, the market page or the Umeng exchange
 * view, or toggle reminders. Each toggle stores the flag and restarts AlarmService. The back key
 * and the collection screen both go through getParent, so the activity expects to be hosted inside
 * another activity.
 */
package com.lansavo.babynote.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.feedback.UMFeedbackService;
import com.lansavo.babynote.tool.MyDateformat;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

/**
 * 其他页面Activity
 */
public class OtherActivity extends BaseActivity{
	/**
	 * Used when the parent starts CollectActivity, so the result is delivered to the parent.
	 */
	public static final int REQUESTCODE=22;
	private String Tag="OtherAvtivity";
	private MyApplication myapp;
	
	private FrameLayout mycollect;//我的收藏
	private FrameLayout sendto;//提醒开关
	private FrameLayout changedate;//调整日期
	private FrameLayout opinion;//意见反馈
	private FrameLayout about;//关于我们
	private FrameLayout moreapp;
	private TextView textview;
	private ImageView theswitch;
	private FrameLayout commontapp;
	private Intent intent;//用于跳转页面
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Loaded from preferences in initView with a false default, so it is non-null from then on.
	 */
	private Boolean onoff;
	
	//通知部分
	static final int NOTIFICATION_ID = NotificationReceiver.NOTIFICATION_ID;
	private AlarmManager aManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other);	
		
		myapp=(MyApplication)getApplication();
		// Must happen before anything calls toTodayScreen, which calls fillThedate on this
		// instance.
		myapp.setOtherActivity(this);
		
		initView();
		
	}
	
	
	private void initView(){
		mycollect=(FrameLayout)findViewById(R.id.mycollect);
		sendto=(FrameLayout)findViewById(R.id.sendto);
		changedate=(FrameLayout)findViewById(R.id.modifyDate);
		opinion=(FrameLayout)findViewById(R.id.opinion);
		about=(FrameLayout)findViewById(R.id.about);
		textview=(TextView)findViewById(R.id.otthedate);
		moreapp=(FrameLayout)findViewById(R.id.more);
		theswitch=(ImageView)findViewById(R.id.theswitch);
		commontapp=(FrameLayout)findViewById(R.id.commontapp);
		
		mycollect.setLongClickable(true);
		sendto.setLongClickable(true);
		changedate.setLongClickable(true);
		opinion.setLongClickable(true);
		about.setLongClickable(true);
		
		about.setOnClickListener(getListener());
		mycollect.setOnClickListener(getListener());
		sendto.setOnClickListener(getListener());
		changedate.setOnClickListener(getListener());
		opinion.setOnClickListener(getListener());
		moreapp.setOnClickListener(getListener());
		commontapp.setOnClickListener(getListener());
		
		
		preferences=getSharedPreferences("babynote", Context.MODE_PRIVATE);
		editor=preferences.edit();
		onoff=preferences.getBoolean("theswitch", false);
		changeswitch(onoff);
		fillThedate();
	}
	//更改开关
	public void changeswitch(boolean result){
		if(result)
			theswitch.setImageResource(R.drawable.switchon);
		else
			theswitch.setImageResource(R.drawable.switchoff);
	}
	//更改页面日期
	public void fillThedate(){
		String first=myapp.getFirstDate();
		// An unset or blank date leaves the label's text unchanged.
		if(first!=null&&!first.trim().equals("")){
			// convertEnd must return a year-month-day string with at least three parts.
			String[] date=MyDateformat.convertEnd(first).split("-");
			textview.setText("预产期为"+date[0]+"年"+date[1]+"月"+date[2]+"日");
		}
	}
	
	private View.OnClickListener getListener(){
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.more:
					// Each click builds a new data service and view manager.
					ExchangeDataService dataService=new ExchangeDataService();
					ExchangeViewManager exvm=new ExchangeViewManager(OtherActivity.this,dataService);
					
					exvm.addView(7, null, new Drawable[]{});
					break;
				case R.id.mycollect:
					intent=new Intent(OtherActivity.this,CollectActivity.class);
					// Started through the parent so the parent receives the result with
					// REQUESTCODE.
					getParent().startActivityForResult(intent, REQUESTCODE);
					break;
				case R.id.modifyDate:
					intent=new Intent(OtherActivity.this,ModifyDateActivity.class);
					startActivity(intent);
					break;
				case R.id.sendto:
					// Flips the flag, updates the image and commits it before AlarmService is
					// started, so the new value is already stored when the service runs.
					if(onoff)
						onoff=false;
					else
						onoff=true;
					changeswitch(onoff);
					editor.putBoolean("theswitch", onoff);
					editor.commit();
					
					intent=new Intent(OtherActivity.this,AlarmService.class);
					startService(intent);
					stopService(intent);
					
					break;
				case R.id.commontapp:
					Intent collectIntent=new Intent(Intent.ACTION_VIEW);
					// Opens the market page for this app's own package name.
					collectIntent.setData(Uri.parse("market://details?id="+getPackageName()));
					startActivity(collectIntent);
					break;
				case R.id.opinion:
					UMFeedbackService.openUmengFeedbackSDK(OtherActivity.this);
					break;
				case R.id.about:
					intent=new Intent(OtherActivity.this, AboutActivity.class);
					startActivity(intent);
					break;
				}
			}
		};
	}
	
	//返回事件交由父Activity处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is forwarded to the parent and reported as handled; other keys take the default
		// handling.
		boolean r = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getParent().onKeyDown(keyCode, event);
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
	}
	
	
}
