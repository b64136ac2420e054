/*
 * Holds process-wide state: a static instance set in onCreate, one shared HttpClient, the tab
 * activities that register through setters, the current week and day, and the first date. The
 * Change methods and toTodayScreen forward navigation to those registered activities, so each one
 * must have been set before such a call reaches it.
 */
package com.lansavo.babynote.activity;

import android.app.Application;
import android.content.Intent;

import com.lansavo.babynote.baby.AdvertisementService;
import com.lansavo.babynote.tool.NetUtil;

import org.apache.http.client.HttpClient;

public class MyApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static MyApplication mInstance = null; 
	private HttpClient httpClient;
	
	private GuideActivity guideActivity;
	private BabyGuideActivity babyguideActivity;
	private CookbookActivity cookbookActivity;
	private OtherActivity otherActivity;
	private CollectActivity collectActivity;
	
	private int width;
	private int height;
	/**
	 * Both start at 1 until ModifyDateActivity sets them from the saved date.
	 */
	private int cWeek=1;
	private int cDay=1;
	private String firstDate;
    
    @Override 
    public void onCreate() { 
            super.onCreate(); 
            mInstance = this;
    		httpClient = NetUtil.createHttpClient();
    		
            // AdvertisementService is started once, when the application is created.
            startService(new Intent(this, AdvertisementService.class));
    } 
   

    public static MyApplication getInstance() { 
            return mInstance; 
    } 

	public HttpClient getHttpClient() { 
		return httpClient; 
    }
	
	/*
	 * activityTag: 1 = guide screen, 2 = baby screen
	 */
	public void ChangeWeek(int week,int day,int activityTag){
		// Tag 1 passes the week and a 1-based day. Tag 2 passes a flat day number: week 3, day 2
		// gives (3-1)*7+2+1 = 17. Tag 3 and any other value do nothing.
		switch(activityTag){
		case 1:
			guideActivity.changeWeek(week,day+1);
			break;
		case 2:
			babyguideActivity.changeWeek((week-1)*7+day+1);
			break;
		case 3:
			
			break;
		}
	}
	/**
	 * @param index -1 for the current week
	 */
	public void ChangeGuide(int index){
		// -1 is passed to changeScreen unchanged, and the week then comes from cWeek and cDay; any
		// other index opens that week at day 1.
		guideActivity.changeScreen(index);
		if(index==-1)
			guideActivity.changeWeek(cWeek, cDay);
		else
			guideActivity.changeWeek(index, 1);
	}
	
	public void ChangeBaby(int index){
		babyguideActivity.changeScreen(index);
		if(index==-1)
			babyguideActivity.changeWeek(cWeek);
		else
			babyguideActivity.changeWeek(index);
	}
	
	//-1 means the current day
	public void ChangeCookbook(int index){
		// The index counts days from zero: index 10 gives week 10/7+1 = 2 and number 10%7 = 3. For
		// -1, cDay-1 makes the day 0-based like number.
		if(index==-1)
			cookbookActivity.changeScreen(cWeek, cDay-1);
		else{
			int week=(index/7)+1;
			int number=(index%7);
			cookbookActivity.changeScreen(week,number);
		}
	}
	/**
	 * Moves all screens back to the current date.
	 */
	public void toTodayScreen(){
		// Refreshes guide, baby and cookbook pages in turn, then the date line on OtherActivity,
		// so all four must be registered.
		ChangeGuide(-1);
		ChangeBaby(-1);
		ChangeCookbook(-1);
		otherActivity.fillThedate();
	}
	
	public int getWidth() {
		return width;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	public int getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	public int getcWeek() {
		return cWeek;
	}


	public void setcWeek(int cWeek) {
		this.cWeek = cWeek;
	}


	public int getcDay() {
		return cDay;
	}


	public void setcDay(int cDay) {
		this.cDay = cDay;
	}


	public String getFirstDate() {
		return firstDate;
	}


	public void setFirstDate(String firstDate) {
		this.firstDate = firstDate;
	}


	public CollectActivity getCollectActivity() {
		return collectActivity;
	}


	public void setCollectActivity(CollectActivity collectActivity) {
		this.collectActivity = collectActivity;
	}


	public GuideActivity getGuideActivity() {
		return guideActivity;
	}


	public BabyGuideActivity getBabyguideActivity() {
		return babyguideActivity;
	}


	public void setBabyguideActivity(BabyGuideActivity babyguideActivity) {
		this.babyguideActivity = babyguideActivity;
	}


	public CookbookActivity getCookbookActivity() {
		return cookbookActivity;
	}


	public void setCookbookActivity(CookbookActivity cookbookActivity) {
		this.cookbookActivity = cookbookActivity;
	}


	public void setGuideActivity(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}


	public OtherActivity getOtherActivity() {
		return otherActivity;
	}


	public void setOtherActivity(OtherActivity otherActivity) {
		this.otherActivity = otherActivity;
	}

	
	
}
