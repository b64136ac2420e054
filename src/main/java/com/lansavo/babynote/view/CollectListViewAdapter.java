/*
 * Shows a list of collected entries, each a map holding a title, a value and a numeric id, as rows
 * with a title, a shortened info line and a cookbook picture. The constructor builds the
 * id-to-picture table and keeps a LayoutInflater and the caller's list. getView inflates or
 * recycles a row, fills it from the map at that position and shades alternate rows with two
 * background colours. Only getCount and getView read the data; getItem and getItemId return fixed
 * values without looking at the list.
 */
package com.lansavo.babynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.babynote.activity.R;

import java.util.List;
import java.util.Map;

public class CollectListViewAdapter extends BaseAdapter {
	 /**
	  * Inflater made once from the constructor's context and reused for every new row.
	  */
	 private LayoutInflater listContainer;           //视图容器  
	    /**
	     * The caller's list is kept by reference, not copied, so getCount and getView see whatever
	     * it holds when the list view asks; each map needs title, value and id keys.
	     */
	    private List<Map<String, Object>> listItems;    //列表数据  
	    /**
	     * Picture table indexed directly by an entry's id.
	     */
	    private int[] images;
	    //构造函数  
	    public CollectListViewAdapter(Context context,List<Map<String, Object>> listItems){  
	        // Slot 0 holds 0 so that cookbookN sits at index N: id 1 maps to cookbook1 and id 280,
	        // the highest, to cookbook280; the array has 281 entries, so an id below 0 or above
	        // 280 throws ArrayIndexOutOfBoundsException in getView.
	        images = new int[]{0,R.drawable.cookbook1,R.drawable.cookbook2,
		    		R.drawable.cookbook3,R.drawable.cookbook4,
					R.drawable.cookbook5,R.drawable.cookbook6,
					R.drawable.cookbook7,R.drawable.cookbook8,
					R.drawable.cookbook9,R.drawable.cookbook10,
					R.drawable.cookbook11,R.drawable.cookbook12,
					R.drawable.cookbook13,R.drawable.cookbook14,
					R.drawable.cookbook15,R.drawable.cookbook16,
					R.drawable.cookbook17,R.drawable.cookbook18,
					R.drawable.cookbook19,R.drawable.cookbook20,
					R.drawable.cookbook21,R.drawable.cookbook22,
					R.drawable.cookbook23,R.drawable.cookbook24,
					R.drawable.cookbook25,R.drawable.cookbook26,
					R.drawable.cookbook27,R.drawable.cookbook28,
					R.drawable.cookbook29,R.drawable.cookbook30,
					R.drawable.cookbook31,R.drawable.cookbook32,
					R.drawable.cookbook33,R.drawable.cookbook34,
					R.drawable.cookbook35,R.drawable.cookbook36,
					R.drawable.cookbook37,R.drawable.cookbook38,
					R.drawable.cookbook39,R.drawable.cookbook40,
					R.drawable.cookbook41,R.drawable.cookbook42,
					R.drawable.cookbook43,R.drawable.cookbook44,
					R.drawable.cookbook45,R.drawable.cookbook46,
					R.drawable.cookbook47,R.drawable.cookbook48,
					R.drawable.cookbook49,R.drawable.cookbook50,
					R.drawable.cookbook51,R.drawable.cookbook52,
					R.drawable.cookbook53,R.drawable.cookbook54,
					R.drawable.cookbook55,R.drawable.cookbook56,
					R.drawable.cookbook57,R.drawable.cookbook58,
					R.drawable.cookbook59,R.drawable.cookbook60,
					R.drawable.cookbook61,R.drawable.cookbook62,
					R.drawable.cookbook63,R.drawable.cookbook64,
					R.drawable.cookbook65,R.drawable.cookbook66,
					R.drawable.cookbook67,R.drawable.cookbook68,
					R.drawable.cookbook69,R.drawable.cookbook70,
					R.drawable.cookbook71,R.drawable.cookbook72,
					R.drawable.cookbook73,R.drawable.cookbook74,
					R.drawable.cookbook75,R.drawable.cookbook76,
					R.drawable.cookbook77,R.drawable.cookbook78,
					R.drawable.cookbook79,R.drawable.cookbook80,
					R.drawable.cookbook81,R.drawable.cookbook82,
					R.drawable.cookbook83,R.drawable.cookbook84,
					R.drawable.cookbook85,R.drawable.cookbook86,
					R.drawable.cookbook87,R.drawable.cookbook88,
					R.drawable.cookbook89,R.drawable.cookbook90,
					R.drawable.cookbook91,R.drawable.cookbook92,
					R.drawable.cookbook93,R.drawable.cookbook94,
					R.drawable.cookbook95,R.drawable.cookbook96,
					R.drawable.cookbook97,R.drawable.cookbook98,
					R.drawable.cookbook99,R.drawable.cookbook100,
					R.drawable.cookbook101,R.drawable.cookbook102,
					R.drawable.cookbook103,R.drawable.cookbook104,
					R.drawable.cookbook105,R.drawable.cookbook106,
					R.drawable.cookbook107,R.drawable.cookbook108,
					R.drawable.cookbook109,R.drawable.cookbook110,
					R.drawable.cookbook111,R.drawable.cookbook112,
					R.drawable.cookbook113,R.drawable.cookbook114,
					R.drawable.cookbook115,R.drawable.cookbook116,
					R.drawable.cookbook117,R.drawable.cookbook118,
					R.drawable.cookbook119,R.drawable.cookbook120,
					R.drawable.cookbook121,R.drawable.cookbook122,
					R.drawable.cookbook123,R.drawable.cookbook124,
					R.drawable.cookbook125,R.drawable.cookbook126,
					R.drawable.cookbook127,R.drawable.cookbook128,
					R.drawable.cookbook129,R.drawable.cookbook130,
					R.drawable.cookbook131,R.drawable.cookbook132,
					R.drawable.cookbook133,R.drawable.cookbook134,
					R.drawable.cookbook135,R.drawable.cookbook136,
					R.drawable.cookbook137,R.drawable.cookbook138,
					R.drawable.cookbook139,R.drawable.cookbook140,
					R.drawable.cookbook141,R.drawable.cookbook142,
					R.drawable.cookbook143,R.drawable.cookbook144,
					R.drawable.cookbook145,R.drawable.cookbook146,
					R.drawable.cookbook147,R.drawable.cookbook148,
					R.drawable.cookbook149,R.drawable.cookbook150,
					R.drawable.cookbook151,R.drawable.cookbook152,
					R.drawable.cookbook153,R.drawable.cookbook154,
					R.drawable.cookbook155,R.drawable.cookbook156,
					R.drawable.cookbook157,R.drawable.cookbook158,
					R.drawable.cookbook159,R.drawable.cookbook160,
					R.drawable.cookbook161,R.drawable.cookbook162,
					R.drawable.cookbook163,R.drawable.cookbook164,
					R.drawable.cookbook165,R.drawable.cookbook166,
					R.drawable.cookbook167,R.drawable.cookbook168,
					R.drawable.cookbook169,R.drawable.cookbook170,
					R.drawable.cookbook171,R.drawable.cookbook172,
					R.drawable.cookbook173,R.drawable.cookbook174,
					R.drawable.cookbook175,R.drawable.cookbook176,
					R.drawable.cookbook177,R.drawable.cookbook178,
					R.drawable.cookbook179,R.drawable.cookbook180,
					R.drawable.cookbook181,R.drawable.cookbook182,
					R.drawable.cookbook183,R.drawable.cookbook184,
					R.drawable.cookbook185,R.drawable.cookbook186,
					R.drawable.cookbook187,R.drawable.cookbook188,
					R.drawable.cookbook189,R.drawable.cookbook190,
					R.drawable.cookbook191,R.drawable.cookbook192,
					R.drawable.cookbook193,R.drawable.cookbook194,
					R.drawable.cookbook195,R.drawable.cookbook196,
					R.drawable.cookbook197,R.drawable.cookbook198,
					R.drawable.cookbook199,R.drawable.cookbook200,
					R.drawable.cookbook201,R.drawable.cookbook202,
					R.drawable.cookbook203,R.drawable.cookbook204,
					R.drawable.cookbook205,R.drawable.cookbook206,
					R.drawable.cookbook207,R.drawable.cookbook208,
					R.drawable.cookbook209,R.drawable.cookbook210,
					R.drawable.cookbook211,R.drawable.cookbook212,
					R.drawable.cookbook213,R.drawable.cookbook214,
					R.drawable.cookbook215,R.drawable.cookbook216,
					R.drawable.cookbook217,R.drawable.cookbook218,
					R.drawable.cookbook219,R.drawable.cookbook220,
					R.drawable.cookbook221,R.drawable.cookbook222,
					R.drawable.cookbook223,R.drawable.cookbook224,
					R.drawable.cookbook225,R.drawable.cookbook226,
					R.drawable.cookbook227,R.drawable.cookbook228,
					R.drawable.cookbook229,R.drawable.cookbook230,
					R.drawable.cookbook231,R.drawable.cookbook232,
					R.drawable.cookbook233,R.drawable.cookbook234,
					R.drawable.cookbook235,R.drawable.cookbook236,
					R.drawable.cookbook237,R.drawable.cookbook238,
					R.drawable.cookbook239,R.drawable.cookbook240,
					R.drawable.cookbook241,R.drawable.cookbook242,
					R.drawable.cookbook243,R.drawable.cookbook244,
					R.drawable.cookbook245,R.drawable.cookbook246,
					R.drawable.cookbook247,R.drawable.cookbook248,
					R.drawable.cookbook249,R.drawable.cookbook250,
					R.drawable.cookbook251,R.drawable.cookbook252,
					R.drawable.cookbook253,R.drawable.cookbook254,
					R.drawable.cookbook255,R.drawable.cookbook256,
					R.drawable.cookbook257,R.drawable.cookbook258,
					R.drawable.cookbook259,R.drawable.cookbook260,
					R.drawable.cookbook261,R.drawable.cookbook262,
					R.drawable.cookbook263,R.drawable.cookbook264,
					R.drawable.cookbook265,R.drawable.cookbook266,
					R.drawable.cookbook267,R.drawable.cookbook268,
					R.drawable.cookbook269,R.drawable.cookbook270,
					R.drawable.cookbook271,R.drawable.cookbook272,
					R.drawable.cookbook273,R.drawable.cookbook274,
					R.drawable.cookbook275,R.drawable.cookbook276,
					R.drawable.cookbook277,R.drawable.cookbook278,
					R.drawable.cookbook279,R.drawable.cookbook280
					};
	        // The context is needed only here to obtain the inflater; the adapter keeps no other
	        // reference to it.
	        this.listContainer = LayoutInflater.from(context);   //創建視圖容器并設置上下文  
	        this.listItems = listItems;  
	    }  
	  
	    @Override  
	    public int getCount() {  
	        // The row count follows the list size directly, so an empty list shows no rows and
	        // getView is not called.
	        return listItems.size();  
	    }  
	  
	    @Override  
	    public Object getItem(int position) {  
	        return null;  
	    }  
	  
	    @Override  
	    public long getItemId(int position) {  
	        return 0;  
	    }  
	  
	    /** 
	     * ListView Item设置 
	     */  
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	        // 自定义视图  
	        ListItemView  listItemView = null;  
	        // A null convertView means there is no row to recycle, so a new one is inflated and
	        // its three child views are looked up once and kept in the tag; a recycled row reuses
	        // that ListItemView and skips findViewById.
	        if (convertView == null) {  
	            listItemView = new ListItemView();
	            //获取collectlist_item布局文件的視圖  
	            convertView = listContainer.inflate(R.layout.collectlist_item, null); 
	            //獲取控件對象  
	            listItemView.image = (ImageView)convertView.findViewById(R.id.ciimage);
	            listItemView.title = (TextView)convertView.findViewById(R.id.cititle);
	            listItemView.info = (TextView)convertView.findViewById(R.id.ciinfo);
	            //設置控件集到convertView  
	            convertView.setTag(listItemView);  
	        }else {  
	            listItemView = (ListItemView)convertView.getTag();  
	        }  
	        // The title is cast to String, so a title stored as any other type throws
	        // ClassCastException here.
	        listItemView.title.setText((String)listItems.get(position).get("title"));
	        // The value is read through toString, so it may be any object but must be present; a
	        // missing value throws NullPointerException.
	        String infotext =   listItems.get(position).get("value").toString();
	        // Info text longer than 15 characters is cut to its first 15 and given an ellipsis: a
	        // 20-character value shows as 15 characters plus three dots, 18 in all, while a value
	        // of exactly 15 is shown whole.
	        if(infotext.length()>15){
	        	infotext = infotext.substring(0, 15)+"...";
	        }
	        listItemView.info.setText(infotext);
	        // The id may be stored as any object whose text is a decimal integer, such as an
	        // Integer or a String; non-numeric text throws NumberFormatException before the image
	        // is set.
	        int no = Integer.parseInt(listItems.get(position).get("id").toString());
	        listItemView.image.setImageResource(images[no]);
	        // The background is set on every bind in both branches, so a recycled row never keeps
	        // its old shade: positions 0, 2 and 4 get sinterval, and 1, 3 and 5 get sintervals.
	        if(position%2==0){
	        	convertView.setBackgroundResource(R.color.sinterval);
	        }else{
	        	convertView.setBackgroundResource(R.color.sintervals);
	        }
	        return convertView;  
	    }  
	  
	    /**
	     * Holder for a row's child views, stored in the row's tag so findViewById runs only at
	     * inflation; getView fills title, info and image.
	     */
	    public final class ListItemView{                //自定義控件集合    
	        public TextView title;    
	        public TextView info;  
	        public ImageView image;  
	        public ImageView dimage;
	    } 
}
