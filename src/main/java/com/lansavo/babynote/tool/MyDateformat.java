/*
 * Date helpers for a 280-day pregnancy timeline on "yyyy-MM-dd" strings: converting between start
 * and due dates, the current week and day, week differences, a week of 9:00 reminder times, and an
 * overdue check. All methods share one static Calendar and one formatter, so each call overwrites
 * the shared calendar's time.
 */
package com.lansavo.babynote.tool;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class MyDateformat {

	static Calendar c = Calendar.getInstance();
	static DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Milliseconds per day: 86,400,000.
	 */
	static long nd = 1000*24*60*60;//一天的毫秒数
	
	/**
	 * Returns null when the string does not parse.
	 */
	public static Date getDate(String ds){
		Date d=null;
		try {
			d=f.parse(ds);
		} catch (Exception e) {
		}
		return d;
	}
	//根据预产期倒推280天得到起始日期
	public static String convertFirst(String end) throws ParseException{
		Date endday = f.parse(end);
		c.setTime(endday);
		int eday = c.get(Calendar.DAY_OF_YEAR);
		eday = eday - 280;
		c.set(Calendar.DAY_OF_YEAR, eday);
		return f.format(c.getTime());
	}
	
	/**
	 * The same arithmetic run forward; an unparsable input returns an empty string.
	 */
	public static String convertEnd(String first){
		String rday = "";
		try {
			Date firstday = f.parse(first);
			c.setTime(firstday);
			int fday = c.get(Calendar.DAY_OF_YEAR);
			fday = fday + 280;
			c.set(Calendar.DAY_OF_YEAR, fday);
			rday = f.format(c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rday;
	}
	
	//计算指定日期是第几周和第几日
	public static Map<String,String> getWeekNo(String firstdate) throws ParseException{
		Date now = new Date();
		Date first = f.parse(firstdate);
		// Whole weeks and days since the start, both counted from 1: 10 days elapsed gives week 2,
		// day 4. The week is capped at 42.
		long wcha = (now.getTime() - first.getTime())/(nd*7)+1;
		long dcha = (now.getTime() - first.getTime())/(nd)%7 + 1;
		if(wcha > 42){
			wcha = 42;
		}
		System.out.println("第"+wcha+"周,第"+dcha+"天");
		Map<String,String> map = new HashMap<String,String>();
		map.put("week", wcha+"");
		map.put("day", dcha+"");
		return map;
	}
	
	//计算和上次预产期比较，相差几周
	public static int getWeekcha(String edate,long ldate){
		int weekcha = 0;
		try {
			c.setTime(f.parse(edate));
			weekcha = getWeekcha(c.getTimeInMillis(),ldate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return weekcha;
	}
	
	//计算和上次预产期比较，相差几周
	public static int getWeekcha(long edate,long ldate){
		int weekcha = 0;
			// Integer division truncates, then 1 is added: 14 days apart gives week 3, and 13 days
			// gives week 2.
			long dcha = (ldate-edate)/(nd*7);
			weekcha = (int) dcha+1;
		return weekcha;
	}

	public static long[] getAlarmTime(String firsttime,int week){
		try {
			long[] rtime = new long[7];
			Date fd = f.parse(firsttime);
			c.setTime(fd);
			// This returns seven 9:00 times on consecutive days of the given week; week 3 starts
			// 14 days after first.
			c.set(Calendar.DAY_OF_YEAR,c.get(Calendar.DAY_OF_YEAR)+((week-1)*7));
			// The parsed time is midnight, so setting only the hour gives exactly 9:00:00.
			c.set(Calendar.HOUR_OF_DAY, 9);
			for(int i=0;i<7;i++){
				Log.i("fany", "time:"+i+c.getTime().toLocaleString());
				rtime[i] = c.getTimeInMillis();
				c.set(Calendar.DAY_OF_YEAR,c.get(Calendar.DAY_OF_YEAR)+1);
			}
			return rtime;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	//判断当前时间是否超过预产期了
	public static boolean isOverTime(String startDate){
		boolean isover = false;
		try {
			long s = f.parse(startDate).getTime();//yyyy-MM-dd 的毫秒数
			long now = System.currentTimeMillis();
			long chalong = now-s;
			// True when more than 282 whole days have passed since the start, or when the start is
			// in the future.
			int cha = (int) (chalong/nd);
			if(cha > 282 || chalong < 0){
				isover = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isover;
	}
}
