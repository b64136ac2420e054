/*
 * Lets the user pick a date on three cyclic wheels (year, month, day), shows the stored date, and
 * on completion saves the picked date as the app's first date. The complete handler builds a
 * year-month-day string and, when the toggle is on, passes it through MyDateformat.convertFirst.
 * It rejects the date when MyDateformat.isOverTime says so. Otherwise it stores the date in the
 * "babynote" preferences and in MyApplication, recomputes the current week and day, moves every
 * screen to today and restarts AlarmService. Changing the year or month wheel swaps the day
 * wheel's list for one sized to that month.
 */
package com.lansavo.babynote.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavo.babynote.tool.MyDateformat;
import com.lansavo.babynote.view.ArrayWheelAdapter;
import com.lansavo.babynote.view.OnWheelChangedListener;
import com.lansavo.babynote.view.OnWheelScrollListener;
import com.lansavo.babynote.view.WheelView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Map;

public class ModifyDateActivity extends BaseActivity {
	private Button complete;
	private ImageView firstorlast;
	/**
	 * Holds 0 or 1 and is flipped by clicking the firstorlast image; 1 means the picked date goes
	 * through convertFirst before it is checked and saved.
	 */
	private int isfirstorlast=0;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	
	private String[] years;
	private String[] months;
	/**
	 * Replaced whenever the year or month wheel changes, so indexing it with the day wheel's
	 * position reads from a list of the current month's length.
	 */
	private String[] days;
	private TextView duedate;

	private Button comeback;
	private Intent intent;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private MyApplication myapp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifydate);
		myapp=(MyApplication)getApplication();
		// A ParseException from initView is only printed, and the activity stays open.
		try {
			initView();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Each call returns a new listener, but every instance runs the same switch on the clicked
	 * view's id.
	 */
	private View.OnClickListener getClickListener(){
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.comeback:
					finish();
					break;
				case R.id.complete:
					preferences=getSharedPreferences("babynote", Context.MODE_PRIVATE);
					editor=preferences.edit();
					// The month part is the wheel index plus one rather than the array text: with
					// the initial positions (year 0, month 5, day 14) this gives years[0] + "-6-"
					// + days[14].
					String selectdate=years[year.getCurrentItem()]+"-"+(month.getCurrentItem()+1)+"-"+days[day.getCurrentItem()];
					if(isfirstorlast==1){
						try {
							// On a ParseException the unconverted date goes on to the range check.
							selectdate=MyDateformat.convertFirst(selectdate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// An out-of-range date only shows a toast: nothing is saved and the screen
					// stays open so another date can be picked.
					if(MyDateformat.isOverTime(selectdate)){
						Toast.makeText(ModifyDateActivity.this, getResources().getString(R.string.datefail), Toast.LENGTH_SHORT).show();
					}else {
						// The date is kept both in memory and under "firstdate"; commit writes the
						// preference synchronously.
						myapp.setFirstDate(selectdate);
						editor.putString("firstdate", selectdate);
						editor.commit();
						try {
							// getWeekNo returns "week" and "day" as strings. They must be stored
							// in cWeek and cDay before toTodayScreen, because that call reads them
							// to pick each screen's page.
							Map<String,String> weekno=MyDateformat.getWeekNo(selectdate);
							int week=Integer.parseInt(weekno.get("week"));
		    				int day=Integer.parseInt(weekno.get("day"));
		    				myapp.setcWeek(week);
		    				myapp.setcDay(day);
		    				Toast.makeText(ModifyDateActivity.this, getResources().getString(R.string.datesucceed), Toast.LENGTH_SHORT).show();
		    				myapp.toTodayScreen();
		    				// AlarmService is started and then stopped at once, the same pattern
		    				// OtherActivity uses after toggling reminders.
		    				intent=new Intent(ModifyDateActivity.this,AlarmService.class);
		    				startService(intent);
		    				stopService(intent);
						} catch (ParseException e) {
							e.printStackTrace();
						}	
						// Runs even when getWeekNo threw, so the saved date stays while the week
						// and day keep their old values.
						finish();
					}
					break;
				case R.id.firstorlast:
					if(isfirstorlast==0){
						firstorlast.setImageResource(R.drawable.dateswitchyuchan);
						isfirstorlast=1;
					}else{
						firstorlast.setImageResource(R.drawable.dateswitchmoci);
						isfirstorlast=0;
					}
					break;
				}
			}
			
		};
	}
	private void initView() throws ParseException{
		comeback=(Button)findViewById(R.id.comeback);
		comeback.setOnClickListener(getClickListener());
		complete=(Button)findViewById(R.id.complete);
		complete.setOnClickListener(getClickListener());
		firstorlast=(ImageView)findViewById(R.id.firstorlast);
		firstorlast.setOnClickListener(getClickListener());
		duedate=(TextView) findViewById(R.id.duedate);
		String date=myapp.getFirstDate();
		// Only a non-blank stored date is shown; otherwise the datenotset string replaces the
		// label.
		if(date!=null&&!date.trim().equals("")){
			// The converted date is split on "-" and must yield at least three parts. Each part is
			// wrapped in a coloured font tag, appended to the label's layout text and rendered
			// with Html.fromHtml.
			date=MyDateformat.convertEnd(date);
			String rdate=duedate.getText().toString();
			
			String[] day=date.split("-");
			
			rdate=rdate+"<font color='#9966cc' size='25'>"+day[0]+"</font>年";
			rdate=rdate+"<font color='#9966cc' size='25'>"+day[1]+"</font>月";
			rdate=rdate+"<font color='#9966cc' size='25'>"+day[2]+"</font>日";
			
			duedate.setText(Html.fromHtml(rdate));
		}else{
			duedate.setText(getResources().getString(R.string.datenotset));
		}
		
		
		
		//WheelView初始化
		year=(WheelView) findViewById(R.id.year);
		month=(WheelView) findViewById(R.id.month);
		day=(WheelView) findViewById(R.id.day);
		year.setLabel("年");
		month.setLabel("月");
		day.setLabel("日");
		
		years=this.getResources().getStringArray(R.array.years);
		months=this.getResources().getStringArray(R.array.month);
		// Starts with the 31-day list; the changing listener replaces it once the year or month
		// moves.
		days=this.getResources().getStringArray(R.array.day31);
		
		initWheelView(year);
		initWheelView(month);
		initWheelView(day);
		
		day.setCurrentItem(14);
		month.setCurrentItem(5);
		year.setCurrentItem(0);
		
	}
	private void initWheelView(final WheelView wheelview){
		wheelview.setCyclic(true);
				
		ArrayWheelAdapter<String> list=null;
		// Chooses the adapter by view id, so the three arrays must be loaded before this runs; any
		// other id leaves the adapter null.
		switch(wheelview.getId()){
		case R.id.year:
			list=new ArrayWheelAdapter<String>(years);
			break;
		case R.id.month:
			list=new ArrayWheelAdapter<String>(months);
			break;
		case R.id.day:
			list=new ArrayWheelAdapter<String>(days);
			break;
		}
		wheelview.setAdapter(list);
		
		wheelview.addChangingListener(wheelListener());
		wheelview.addScrollingListener(scrollListener());
	}
	private OnWheelChangedListener wheelListener(){
		return new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only year or month changes rebuild the day list. For example, year 2012 and
				// month 2 give getMonthLastDay = 29 and the day29 array. The month entries must be
				// numeric strings for parseInt.
				if(wheel.getId()!=R.id.day){
					int cyear = Integer.parseInt(years[year.getCurrentItem()]);
					int cmonth = Integer.parseInt(months[month.getCurrentItem()]);
					int maxdate = getMonthLastDay(cyear, cmonth);
					switch(maxdate){
					case 28:
						days=getResources().getStringArray(R.array.day28);
						break;
					case 29:
						days=getResources().getStringArray(R.array.day29);
						break;
					case 30:
						days=getResources().getStringArray(R.array.day30);
						break;
					case 31:
						days=getResources().getStringArray(R.array.day31);
						break;
					}
					day.setAdapter(new ArrayWheelAdapter<String>(days));
				}
			}
		};
		
	}
	
	
	/**
	 * Takes a 1-based month. For year 2011 and month 2 the calendar is set to Feb 1, and roll(-1)
	 * wraps within February to the 28th without changing the month, so it returns 28.
	 */
	public int getMonthLastDay(int year, int month)
    {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);//first day of the month
        a.roll(Calendar.DATE, -1);//rolling back one day within the month gives its last day
        return a.get(Calendar.DATE);
    }
	private OnWheelScrollListener scrollListener(){
		return new OnWheelScrollListener(){

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
			
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
