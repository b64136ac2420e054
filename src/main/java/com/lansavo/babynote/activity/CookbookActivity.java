/*
 * Shows one week of recipes as swipeable pages and lets the user bookmark the recipe on screen or
 * open the full recipe list. The current week and screen are held by the ScrollLayout. Each reload
 * clears its pages and starts a thread that only posts a message to MyHandler. The handler was
 * created on the UI thread, so it runs there: it queries DataDao for the week and adds one
 * single-column GridView page per recipe. Bookmarked ids are stored as one comma-joined string
 * under "collects" in SharedPreferences and mirrored in collectSet for lookups.
 */
package com.lansavo.babynote.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.view.CookItemAdapter;
import com.lansavo.babynote.view.PageControlView;
import com.lansavo.babynote.view.ScrollLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CookbookActivity extends BaseActivity{
	private Button blist;//食谱表
	private Button collect;//收藏
	private ScrollLayout mScrollLayout;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Rebuilt from the collects string after every read or write, so contains() reflects what has
	 * been committed.
	 */
	private Set<String> collectSet;
	private String collects;
	private DataDao dataDao;
	private Thread thread;
	public MyHandler myHandler;
	private MyApplication myapp ;
	/**
	 * Recipes for the current week, filled by MyHandler; collect() indexes into it, so it needs at
	 * least one handled message first.
	 */
	private List<Map<String, String>> list;
	private DataLoading dataLoad;
	private Intent intent;
	private PageControlView pageControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cookbook);
			initView();
			
			//获取数据操作类的实例
			dataDao = DataDao.getInstance(this, null, 1);
			//处理屏幕切换时的数据加载
			dataLoad = new DataLoading();
			//加载自定义滑动Layout控件
			mScrollLayout = (ScrollLayout) findViewById(R.id.CookScrollLayout);
			//标识哪个Activity在使用这个控件
			mScrollLayout.ACTIVITY_TAG = 3;
			//注册一个异步处理的handler
			myHandler = new MyHandler(this, 1);
			//设置该模块的数据条数
			mScrollLayout.setWeekCount(dataDao.getCookbookSize());
			//判断是否已设置日期
			if(myapp.getFirstDate() != null && !myapp.getFirstDate().trim().equals("")){
				//已设置日期，加载当天的数据
				changeScreen(myapp.getcWeek(),myapp.getcDay()-1);	
			}else{
				//未设置日期，加载第一页的数据
				MyThread m = new MyThread();
				// With no start date set, the ScrollLayout keeps its default week and screen, and
				// this only triggers the load.
				new Thread(m).start();
			}
	}
	/**
	 * 初始化按钮及绑定事件
	 */
	private void initView(){
		//获取自定义的Application类
		myapp = (MyApplication) getApplication();
		//在自定义的Application类中，注册当前界面到ACTIVITY标识中
		myapp.setCookbookActivity(this);
		
		blist = (Button) findViewById(R.id.btcklist);
		collect = (Button) findViewById(R.id.btckcollect);
		
		blist.setOnClickListener(getOnClickListener());
		collect.setOnClickListener(getOnClickListener());
		//获取SharedPreferences
		preferences = getSharedPreferences("babynote", Context.MODE_PRIVATE);
		// One editor is kept for the activity's lifetime and reused by collect().
		editor = preferences.edit();
		//读取已收藏的食谱id
		getCollects();
	}
	
	/**
	 * 读取已收藏的食谱id
	 */
	public void getCollects(){
		collects = preferences.getString("collects", "");
		// Splitting then copying into a HashSet gives constant-time lookups and drops repeats;
		// "3,7" becomes {"3","7"}.
		List<String> list = Arrays.asList(collects.split(","));
		collectSet = new HashSet<String>(list);
	}
	
	/**
	 * 本界面按钮点击事件的产生方法
	 */
	private View.OnClickListener getOnClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.btcklist:
					//跳转到食谱列表的界面
					intent = new Intent(CookbookActivity.this, CookbooklistActivity.class);
					startActivity(intent);
					break;
				case R.id.btckcollect:
					//收藏当前的食谱
					if(collect()){
						Toast.makeText(CookbookActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(CookbookActivity.this, "该菜谱已收藏", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
	}
	
	/**
	 * 收藏当前的食谱，已收藏时返回false
	 */
	public boolean collect(){
		// The zero-based index of the screen being shown selects the matching recipe in list, and
		// its "id" value is the key stored in preferences.
		String id = list.get(mScrollLayout.getmCurScreenInActivity()).get("id");
		if(!collectSet.contains(id)){
			//不在收藏列表中，加入收藏
			if(!collects.trim().equals("")){
				// The separator is added only after existing content, so "" becomes "5" and "5"
				// becomes "5,9", with no leading comma.
				collects += ",";
			}
			collects += id;
			editor.putString("collects", collects);
			// commit() writes synchronously. getCollects() then re-reads the string, so a second
			// tap on the same recipe returns false.
			editor.commit();
			getCollects();
			return true;
		}else{
			//已在收藏列表中，不重复收藏
			return false;
		}
	}

	
	/**
	 * 运行时，刷新当前的食谱模块的界面
	 * @param week
	 * @param number
	 */
	public void changeScreen(int week,int number){
		// Weeks past 40 are capped at week 40, its last screen 6.
		if(week > 40){
			week = 40;
			number = 6;
		}
		// Old pages must go first, because the handler appends a fresh page per recipe and would
		// otherwise stack them onto the previous week.
		mScrollLayout.removeAllViews();
		mScrollLayout.setmCurWeek(week);
		mScrollLayout.setmCurScreen(number);
		mScrollLayout.setToScreen(number);
		MyThread m = new MyThread();
		thread = new Thread(m);
		thread.start();
	}
	
	/**
	 * 返回键交给父Activity处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {  
	        // Back is passed to the hosting parent activity, and true is returned so this activity
	        // does not also handle it.
	        this.getParent().onKeyDown(keyCode,event);  
	    }else{
	    	flag = super.onKeyDown(keyCode, event);
	    }
		return flag;
	}
	
	/**
	 * 内部类：
	 * 描述：与Handler类相结合，用于处理异步事件，处理屏幕改变事件
	 * 需用到自定义的ScrollLayout.OnScreenChangeListenerDataLoad
	 */
	class DataLoading {
		public DataLoading() {
		}
		//事件监听者方法
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			scrollViewGroup
			.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				@Override
				public void onScreenChange(int currentIndex) {
					generatePageControl(currentIndex);
				}
			});
		}
		//进入到异步任务中
		private void generatePageControl(final int currentIndex) {
			// The index is not used; every screen change reloads the whole current week through
			// the handler.
			MyThread m = new MyThread();
			new Thread(m).start();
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
			// handleMessage never reads this entry; the message arriving is the only signal.
			b.putString("nextorback","fan");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}
	/**
	 * 一个接收异步任务的Handler
	 */
	class MyHandler extends Handler{
		private CookbookActivity mContext;
		public MyHandler(Context context,int what){
			this.mContext = (CookbookActivity) context;
		}
		public MyHandler(Looper looper) {
			super(looper);
		}	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				// The week comes from the ScrollLayout, so whatever changeScreen or swiping set
				// last decides the query.
				list = dataDao.getCookbook(mScrollLayout.getmCurWeek());
			if(list.size() != 0){
				mScrollLayout.setPageNo(list.size());
				for(int i = 0;i < list.size(); i++){
					GridView appPage = new GridView(mContext);
					// Each adapter gets the whole list plus its own index i, so page i shows
					// recipe i.
					appPage.setAdapter(new CookItemAdapter(mContext,list,i));
	                appPage.setNumColumns(1);
	                mScrollLayout.addView(appPage);
				}
				// Jumps back to the stored screen after the pages are re-added, because removing
				// them loses the position.
				mScrollLayout.setToScreen(mScrollLayout.getmCurScreenInActivity());
	
				pageControl = (PageControlView) findViewById(R.id.CookpageControl);
				pageControl.bindScrollViewGroup(mScrollLayout);
				
				// Re-registering after each load keeps later screen changes triggering reloads.
				dataLoad.bindScrollViewGroup(mScrollLayout);
				
			}
			
		}
		
	}
	
}
