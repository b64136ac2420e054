/*
 * Startup screen: it stores the display size on the shared application object. If a first date was
 * saved, it also stores that date and the current week and day worked out from it. It then starts
 * and stops AlarmService, and after two seconds opens AdvertActivity and finishes itself.
 */
package com.lansavo.babynote.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;

import com.lansavo.babynote.baby.AdvertActivity;
import com.lansavo.babynote.tool.MyDateformat;
import com.lansavo.babynote.view.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.Map;

public class SplashActivity extends Activity{
    private SharedPreferences preferences;
    private MyApplication myapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        setContentView(R.layout.splash);
        myapp = (MyApplication) getApplication();
        preferences = getSharedPreferences("babynote", MODE_PRIVATE);
        // The stored "firstdate" is null until it has been saved, and in that case the application
        // object gets no first date, week or day here.
        String date = preferences.getString("firstdate", null);
        Display display = getWindowManager().getDefaultDisplay();
        myapp.setWidth(display.getWidth());
        myapp.setHeight(display.getHeight());
        WheelView.fillScreen(this);
        if(date!=null){
            Map<String,String> map;
            try {
                // getWeekNo is called before setFirstDate, so a ParseException leaves the date,
                // week and day all unset rather than half set.
                map = MyDateformat.getWeekNo(date);
                myapp.setFirstDate(date);
                // The map returned by getWeekNo carries the week and the day as strings under the
                // keys "week" and "day".
                int cWeek = Integer.parseInt(map.get("week"));
                int cDay = Integer.parseInt(map.get("day"));
                myapp.setcWeek(cWeek);
                myapp.setcDay(cDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(this,AlarmService.class);
        startService(intent);
        stopService(intent);
        // The Handler is created on the main thread, so the runnable runs there after 2000 ms.
        // Finishing afterwards keeps the splash screen off the back stack.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashActivity.this,AdvertActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }
    /**
     * The MobclickAgent onResume and onPause calls come in pairs so the analytics library can time
     * each visible session of this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
