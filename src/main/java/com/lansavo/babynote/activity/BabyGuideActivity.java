/*
 * Shows pregnancy-guide content in a paged ScrollLayout, grouped seven weeks per group, under a
 * header that shows the current week. changeScreen works out the group and screen for a week,
 * clears the layout and starts a MyThread, which only posts a message to myHandler. The handler
 * then loads that group's rows from DataDao, adds one GridView per row and binds the page control.
 * Each screen change reported by the layout starts the same thread-and-message cycle again.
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

import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.view.BabyItemAdapter;
import com.lansavo.babynote.view.PageControlView;
import com.lansavo.babynote.view.ScrollLayout;

import java.util.List;
import java.util.Map;

public class BabyGuideActivity extends BaseActivity {
	private TextView weekText;
	private ScrollLayout mScrollLayout;
	private Context mContext;
	private Button btlist;
	private Button btmodify;
	private DataDao dataDao;
	private DataLoading dataLoad;
	private String Tag = "BabyGuideActivity";
	private List<Map<String, String>> list;
	private PageControlView pageControl;
	private MyApplication myapp;
	private Intent intent;
	private Thread thread;
	/**
	 * It is created in onCreate on the main thread, so its messages are handled there, where views
	 * may be touched.
	 */
	public MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapp = ((MyApplication) getApplication());
		myapp.setBabyguideActivity(this);
		dataDao = DataDao.getInstance(BabyGuideActivity.this, null, 1);
		mContext = this;

		setContentView(R.layout.babyguide);
		dataLoad = new DataLoading();
		weekText = (TextView) findViewById(R.id.gdWeekday);
		mScrollLayout = (ScrollLayout) findViewById(R.id.BabyScrollLayout);
		mScrollLayout.ACTIVITY_TAG = 2;// 关系到左右翻页

		mScrollLayout.setWeekCount(dataDao.getBabySize());// 设置所有内容的总数

		btlist = (Button) findViewById(R.id.btbabyguidelist);
		btmodify = (Button) findViewById(R.id.btbmodifydate);

		btlist.setOnClickListener(getOnClickListener());
		btmodify.setOnClickListener(getOnClickListener());

		myHandler = new MyHandler(BabyGuideActivity.this, 1);// 用于在主线程渲染界面
		changeScreen(-1);// 首先渲染当前的显示内容
		changeWeek(myapp.getcWeek());// 首先显示当前周数
	}

	public void changeWeek(int week) {
		String weekday = "";
		// Weeks above 40 are shown as 40.
		week = week > 40 ? 40 : week;
		weekday = "怀孕第" + week + "周";
		weekText.setText(weekday);
	}

	private View.OnClickListener getOnClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btbabyguidelist:
					intent = new Intent(BabyGuideActivity.this,
							GuidelistActivity.class);
					intent.putExtra("request", true);
					startActivity(intent);
					break;
				case R.id.btbmodifydate:
					intent = new Intent(BabyGuideActivity.this,
							ModifyDateActivity.class);
					startActivity(intent);
				}
			}
		};
	}

	// 重写返回键的功能
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is passed to the hosting parent activity and is always reported as handled
			// here.
			getParent().onKeyDown(keyCode, event);// 获了键盘的Back事件
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 
	 * @param index
	 *            要转到哪个屏幕,-1表示当前
	 */
	public void changeScreen(int index) {
		System.out.println("changeScreen" + "-------");
		mScrollLayout.removeAllViews();
		if (index == -1) {
			// Weeks are split into groups of 7. For example, cWeek 10 gives screen (10 - 1) % 7 = 2
			// and group 10 / 7 + 1 = 2.
			index = (myapp.getcWeek() - 1) % 7;// 获取应该渲染屏幕当前态;
			// This is the ceiling of cWeek / 7. From group 6 on, the view is pinned to group 6,
			// screen 5, so cWeek 40 gives screen 5 rather than (40 - 1) % 7 = 4.
			int wk = myapp.getcWeek() / 7;
			if (myapp.getcWeek() % 7 != 0) {
				wk++;
			}
			if (wk >= 6) {// 达到第6组时，固定显示最后一组
				wk = 6;
				index = 5;
			}
			mScrollLayout.setmCurScreen(index);// 获取应该渲染屏幕当前态;;
			mScrollLayout.setmCurWeek(wk);// 设置当前是第几组
			mScrollLayout.setToScreen(index);// 设置要转到的默认屏幕
			MyThread m = new MyThread();
			thread = new Thread(m);
			thread.start();
		} else {
			// For an explicit week, weeks 1 to 7 map straight to screen week - 1 of group 1.
			// Larger weeks use the same split, so 15 gives screen 14 % 7 = 0 and group 2 + 1 = 3,
			// and no group cap applies here.
			index = index > 40 ? 40 : index;
			if (index <= 7) {
				mScrollLayout.setmCurScreen(index - 1);
				mScrollLayout.setToScreen(index - 1);
				mScrollLayout.setmCurWeek(1);
			} else {
				int pageIndex = (index - 1) % 7;
				int wk = index / 7;
				if (index % 7 != 0) {// 不足整组时进一
					wk++;
				}
				mScrollLayout.setmCurScreen(pageIndex);
				mScrollLayout.setmCurWeek(wk);// 设置当前是第几组
				mScrollLayout.setToScreen(pageIndex);
			}

			MyThread m = new MyThread();
			thread = new Thread(m);
			thread.start();
		}
	}

	class DataLoading {

		public DataLoading() {
		}

		/**
		 * 对分页控制条的绑定
		 * 
		 * @param scrollViewGroup
		 */
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			// This listener is registered on each handler pass, so every screen change in the
			// layout triggers another reload cycle through generatePageControl.
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
						public void onScreenChange(int currentIndex) {
							generatePageControl(currentIndex);
						}
					});
		}

		private void generatePageControl(int currentIndex) {
			System.out.println("generatePageControl" + "-----------");
			MyThread m = new MyThread();
			thread = new Thread(m);
			thread.start();
		}

	}

	class MyHandler extends Handler {// 在这里采用消息机制，为每项内容准备一个GridView

		private BabyGuideActivity mContext;

		public MyHandler(Context conn, int type) {
			mContext = (BabyGuideActivity) conn;
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Rows are fetched from offset (group - 1) * 7, so group 3 starts at 14. Each row
			// becomes its own one-column GridView, whose adapter gets the whole list and the row's
			// position; an empty list adds no pages.
			list = dataDao.getBaby((mScrollLayout.getmCurWeek() - 1) * 7);
			System.out.println("listSize----------" + list.size());
			if (list.size() != 0) {
				mScrollLayout.setPageNo(list.size());
				for (int i = 0; i < list.size(); i++) {
					BabyItemAdapter itemAdapter = null;
					GridView appPage = new GridView(mContext);
					itemAdapter = new BabyItemAdapter(mContext, list, i);
					appPage.setAdapter(itemAdapter);
					appPage.setNumColumns(1);
					// 将内容视图加到ScrollLayout中
					mScrollLayout.addView(appPage);
				}
			}
			// After the pages are added, the layout jumps back to its stored screen, and the page
			// control and the reload listener are bound again to the refreshed layout.
			mScrollLayout.setToScreen(mScrollLayout.getmCurScreenInActivity());// 设置要转到默认的屏幕
			pageControl = (PageControlView) findViewById(R.id.BabypageControl);
			pageControl.bindScrollViewGroup(mScrollLayout);
			dataLoad.bindScrollViewGroup(mScrollLayout);
		}
	}

	/**
	 * It runs off the main thread but only posts a message; all loading and view work happens in
	 * MyHandler.
	 */
	class MyThread implements Runnable {// 新增一个线程实现天数渲染,用于GridView
		@Override
		public void run() {// 当有消息发送出去的时候，就调用Handler的handlerMessage方法
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("rmsg", "fan");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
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
