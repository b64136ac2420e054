/*
 * Shows the advert image that AdvertisementService saved, with a seconds countdown drawn on the
 * main thread, and then moves on to BabyNoteActivity. The advert's link is read from the advert
 * preferences into a NewsItem. Tapping the image opens ContentWapActivity with that NewsItem. It
 * skips straight ahead when there is no image file, no usable link, or the image runs out of
 * memory while decoding.
 */
package com.lansavo.babynote.baby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.BaseActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.tool.Constant;
import com.lansavo.babynote.vo.NewsItem;

import java.io.File;

public class AdvertActivity extends BaseActivity implements OnClickListener {
	private Intent intent ;
	private int intentActivity;
	private Handler handler = new Handler();
	/**
	 * The countdown shows 5 at once, then 4, 3, 2, 1 and 0 one second apart. The tick that shows 0
	 * drops the count to -1 and goes on, so the advert stays about five seconds.
	 */
	private int COUNT_DOWN = 5;
	private ImageView iv;
	private TextView tv;
	private Context context;
	private NewsItem newsItem;
	private File advertImg;
	private static final String TAG = "AdvertActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertacitvity);
		System.out.println("---------advertacitvity");
		context=this;
		intentActivity=getIntent().getIntExtra("isMainEnt", 0);
		newsItem = new NewsItem();
		findViews();
	}
	
	private void findViews(){
		iv = (ImageView) findViewById(R.id.advertIv);
		tv = (TextView) findViewById(R.id.countTimeTv);
		initData();
		advertImg = new File(Constant.getBaseDir()+"/adverimg.jpg");
		// a cleared advert (no link stored) is not shown, though its image file may remain
		if(advertImg.exists() && !"".equals(newsItem.getLink()) && !newsItem.getLink().equals("http://www.healthsite.example")){
			try{
				iv.setImageBitmap(BitmapFactory
						.decodeFile(advertImg.getAbsolutePath()));
			}catch (OutOfMemoryError e) {
				Log.e(TAG, "OutOfMemoryError");
				toActivity();
				return;
			}
			handler.post(runnable);
			iv.setOnClickListener(this);
		}else{
			toActivity();
		}
	}
	private void initData() {
		// This is the same preferences file that AdvertisementService writes. "avdeimglink" is
		// empty when no advert has been stored or the advert was cleared.
		SharedPreferences sp =getSharedPreferences(Constant.SPreferences_ADV, Context.MODE_PRIVATE);
		newsItem.setLink(sp.getString("avdeimglink", ""));
	}
	
	Runnable runnable =new Runnable() {
		@Override
		public void run() {
			tv.setText(COUNT_DOWN-- + "秒");
			if(COUNT_DOWN<0){
				toActivity();
			}else{
				handler.postDelayed(runnable, 1000);
			}
		}
	};
	
	/**
	 * Finishing here keeps the advert off the back stack, so Back from the main screen does not
	 * return to it.
	 */
	private void toActivity() {
		intent=new Intent(this, BabyNoteActivity.class);
		startActivity(intent);
		AdvertActivity.this.finish();
	}
	
	/**
	 * Coming back to this activity, for example from the page opened by a tap, skips the rest of
	 * the countdown and goes to the main screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		toActivity();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Removing the pending tick stops the countdown while another activity covers this one, so
		// toActivity does not fire behind the advert page.
		handler.removeCallbacks(runnable);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// The NewsItem carries only the stored link, and it is passed whole as the "arg" extra.
		intent = new Intent(context, ContentWapActivity.class);
		intent.putExtra("arg", newsItem);
		startActivity(intent);
	}
	
}
