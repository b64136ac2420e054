/*
 * Shows one page of a list of maps as guide rows with a title, content text and a week picture.
 * The constructor copies only the entries for the requested page into its own list, and the other
 * methods work on that copy alone. getView reads the title, content and week keys from each map
 * and picks the picture by week number.
 */
package com.lansavo.babynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.babynote.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BabyItemAdapter extends BaseAdapter { 
    
    private Context mContext; 
    // 存放当前页的条目
    private List<Map<String, String>> mList; 
    // 每页显示的条目数
    public static final int APP_PAGE_SIZE = 1; 
    /**
     * Forty pictures in week order, so index 0 is week 1 and index 39 is week 40.
     */
    private int[] images = {R.drawable.baby1,R.drawable.baby2,
    			R.drawable.baby3,R.drawable.baby4,
    			R.drawable.baby5,R.drawable.baby6,
    			R.drawable.baby7,R.drawable.baby8,
    			R.drawable.baby9,R.drawable.baby10,
    			R.drawable.baby11,R.drawable.baby12,
    			R.drawable.baby13,R.drawable.baby14,
    			R.drawable.baby15,R.drawable.baby16,
    			R.drawable.baby17,R.drawable.baby18,
    			R.drawable.baby19,R.drawable.baby20,
    			R.drawable.baby21,R.drawable.baby22,
    			R.drawable.baby23,R.drawable.baby24,
    			R.drawable.baby25,R.drawable.baby26,
    			R.drawable.baby27,R.drawable.baby28,
    			R.drawable.baby29,R.drawable.baby30,
    			R.drawable.baby31,R.drawable.baby32,
    			R.drawable.baby33,R.drawable.baby34,
    			R.drawable.baby35,R.drawable.baby36,
    			R.drawable.baby37,R.drawable.baby38,R.drawable.baby39,R.drawable.baby40
                };
    public BabyItemAdapter(Context context, List<Map<String, String>> list, int page) { 
      
        mContext = context; 
        mList = new ArrayList<Map<String, String>>(); 
        // With APP_PAGE_SIZE of 1, page 3 gives start 3 and end 4, so only list.get(3) is copied;
        // a page at or past list.size() leaves mList empty and getCount returns 0.
        int start = page * APP_PAGE_SIZE;
        int end = start + APP_PAGE_SIZE;
        for(int i = start; i < list.size() && i < end; i++){
        	mList.add(list.get(i));
        }
        
    } 

    @Override 
    public int getCount() { 
      
        return mList.size(); 
    } 

    @Override 
    public Object getItem(int position) { 
      
        return mList.get(position); 
    } 

    @Override 
    public long getItemId(int position) { 
      
        return position; 
    } 

    @Override 
    public View getView(int position, View view, ViewGroup parent) { 
      
        Map<String, String> appInfo = mList.get(position); 
        BabyItem appItem = null; 
        if (view == null) { 
            LayoutInflater mInflater = LayoutInflater.from(mContext); 
            View mView = mInflater.inflate(R.layout.babyguide_item, null); 
            appItem = new BabyItem(); 
            appItem.bgdImage = (ImageView)mView.findViewById(R.id.bgdImage);
            appItem.bgdContent = (TextView)mView.findViewById(R.id.bgdcontent);
            appItem.bgdTitle = (TextView)mView.findViewById(R.id.bgdTitle);
            appItem.all = (LinearLayout)mView.findViewById(R.id.all);
            mView.setTag(appItem); 
            view = mView; 
        } else { 
            appItem = (BabyItem)view.getTag(); 
        } 
        // Each map must hold title and content; a missing one throws NullPointerException at
        // toString.
        appItem.bgdTitle.setText(appInfo.get("title").toString()); 
        appItem.bgdContent.setText(appInfo.get("content").toString()); 
        // Removes any click listener from the row's outer layout.
        appItem.all.setOnClickListener(null); 
        //第几周
        int weeks = Integer.parseInt(appInfo.get("week"))-1;
        appItem.bgdImage.setImageResource(this.images[weeks]);
        return view; 
    } 
     

    class BabyItem { 
    	ImageView bgdImage;
    	TextView  bgdContent;
        TextView bgdTitle; 
        LinearLayout all;
    } 
}
