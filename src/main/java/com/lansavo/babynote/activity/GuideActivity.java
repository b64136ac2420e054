/*
 * Shows pregnancy guide pages for one week in a swipeable ScrollLayout, with a header naming the
 * week and day. It uses the same pattern as the cookbook screen: changeScreen sets the
 * ScrollLayout's week and screen, clears its pages and starts a thread that posts to MyHandler.
 * MyHandler runs on the UI thread, loads that week's rows from DataDao and adds one page per row.
 * Buttons open the week list (flagged as the guide, not baby, list) or the date editor.
 */
package com.lansavo.babynote.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.view.GrividaAdapter;
import com.lansavo.babynote.view.PageControlView;
import com.lansavo.babynote.view.ScrollLayout;

import java.util.List;
import java.util.Map;

public class GuideActivity extends BaseActivity {
	private DataDao dataDao;
	private ScrollLayout mScrollLayout;
	private Context mContext;
	private List<Map<String,String>> list;
	private PageControlView pageControl;
	private DataLoading dataLoad;
	private MyApplication myapp;
	public MyHandler myHandler;
	private Thread thread;
	private Intent intent;
	private Button guidelist;
	private Button modifydate;
	private TextView weekText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration with MyApplication happens before anything else, so it can reach this
		// activity through setGuideActivity.
		myapp = (MyApplication)getApplication();
		myapp.setGuideActivity(this);
		super.onCreate(savedInstanceState);
		dataDao = DataDao.getInstance(this, null, 1);
		mContext = this;
		setContentView(R.layout.guide);
		
		weekText = (TextView) findViewById(R.id.gdWeekday);
		guidelist = (Button) findViewById(R.id.guidelist);
		modifydate = (Button) findViewById(R.id.gmodifydate);
		guidelist.setOnClickListener(getOnClickListener());
		modifydate.setOnClickListener(getOnClickListener());
		dataLoad = new DataLoading();
		mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
		mScrollLayout.ACTIVITY_TAG = 1;

		myHandler = new MyHandler(this,1);
		
		mScrollLayout.setWeekCount(dataDao.getGravidaSize());
		// -1 means use the week and day held by MyApplication for both the header and the pages.
		changeWeek(-1,1);
		changeScreen(-1);
	}
	
	public void changeWeek(int gravidaweek,int gravidaday){
		if(gravidaweek == -1){
			gravidaweek = myapp.getcWeek();
			gravidaday = myapp.getcDay();
		}
		// The header caps at week 41 day 2; for week 43 day 5 it shows week 41 day 2.
		if(gravidaweek >= 41 ){
			gravidaweek = 41;
			if(gravidaday > 2){
				gravidaday = 2;
			}
		}
		// With week 12 and day 3 this reads "怀孕第12周  第3日".
		String weekday = "怀孕第" + gravidaweek + "周  第" + gravidaday + "日";
		weekText.setText(weekday);		
	}
	
	/**
	 * 孕妇指南页面的按钮的点击事件
	 */
	private View.OnClickListener getOnClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.guidelist:
					intent = new Intent(GuideActivity.this, GuidelistActivity.class);
					//传递当前的是否是点击的guidelist标识
					intent.putExtra("request", false);
					startActivity(intent);
					break;
				case R.id.gmodifydate:
					intent = new Intent(GuideActivity.this, ModifyDateActivity.class);
					startActivity(intent);
					break;
				}
			}
		};
	}
	
	/**
	 * 返回键交给父Activity处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {  
	        this.getParent().onKeyDown(keyCode,event);  
	    }else{
	    	flag = super.onKeyDown(keyCode, event);	  
	    }
		return flag;
	}
	
	/**
	 * 切换界面到指定周，index为-1时切换到当前位置
	 * @param index
	 */
	public void changeScreen(int index){
		if(index == -1){
			mScrollLayout.removeAllViews();
			// The stored screen index is zero-based, so day 1 maps to screen 0.
			mScrollLayout.setmCurScreen(myapp.getcDay() - 1);
			mScrollLayout.setmCurWeek(myapp.getcWeek());
			mScrollLayout.setToScreen(myapp.getcDay());
			MyThread m = new MyThread();
			new Thread(m).start();
		}else{
			// Chosen weeks above 42 are capped, so index 50 loads week 42, starting at its first
			// screen.
			int changeWeek = (index > 42) ? 42 : index;
			mScrollLayout.removeAllViews();
			mScrollLayout.setmCurWeek(changeWeek);
			mScrollLayout.setmCurScreen(0);
			mScrollLayout.setToScreen(0);
			MyThread m = new MyThread();
			thread = new Thread(m);
			thread.start();
		}
	}
	/**
	 * 与Handler类相结合，用于处理异步事件，处理屏幕改变事件
	 * 需用到自定义的ScrollLayout.OnScreenChangeListenerDataLoad
	 */
	class DataLoading {
		public DataLoading() {
		}
		//事件监听
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			scrollViewGroup
			.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				// 屏幕事件的变化加载
				@Override
				public void onScreenChange(int currentIndex) {
					generatePageControl(currentIndex);
				}
			});
		}
		//进入异步事件中
		private void generatePageControl(final int currentIndex) {
			// Shows a toast naming the current week on every screen change before reloading it.
			String tip = "第"+ mScrollLayout.getmCurWeek() + "周";
			Toast.makeText(GuideActivity.this, tip, Toast.LENGTH_SHORT).show();
			MyThread m = new MyThread();
			thread = new Thread(m);
			thread.start();
		}
	}
	
	/**
	 * 自定义异步任务类
	 */
	class MyThread implements Runnable{
		@Override
		public void run() {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("nextorback","fan");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 一个接收异步任务的Handler
	 */
	class MyHandler extends Handler{
		private GuideActivity mContext;
		public MyHandler(Context context, int mActivityTag) {
			this.mContext = (GuideActivity) context;
		}
		public MyHandler(Looper looper) {
			super(looper);
		}	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//获取当前周的数据
			list = dataDao.getGrivida(mScrollLayout.getmCurWeek());
			if(list.size() != 0){
				mScrollLayout.setPageNo(list.size());
				for(int i = 0;i < list.size(); i++){
					GridView appPage = new GridView(mContext);
					// Unlike the cookbook pages, each adapter receives only its own row map.
					appPage.setAdapter(new GrividaAdapter(mContext,list.get(i)));
	                appPage.setNumColumns(1);
	                mScrollLayout.addView(appPage);
				}
				mScrollLayout.setToScreen(mScrollLayout.getmCurScreenInActivity());
	
				pageControl = (PageControlView) findViewById(R.id.pageControl);
				pageControl.bindScrollViewGroup(mScrollLayout);
				dataLoad.bindScrollViewGroup(mScrollLayout);
				
			}
			
		}
		
	}
}
