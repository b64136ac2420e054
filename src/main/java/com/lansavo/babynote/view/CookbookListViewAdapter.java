/*
 * Builds the full cookbook list, one row per map in the caller's list, showing a picture, a title
 * and a shortened description. Rows alternate background colours, and a week heading appears on
 * the first row of every seven. The picture is chosen directly by row position, so the list order
 * must match the images table at seven entries per week. getView keeps a ListItemView holder in
 * each row's tag, so the four child views are looked up once per inflated row. The caller's list
 * is kept by reference, so changes to it are seen by getCount and getView on their next call.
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

public class CookbookListViewAdapter extends BaseAdapter {

	/**
	 * Inflater taken once from the constructor's context and reused for every new row.
	 */
	private LayoutInflater listContainer; // 视图容器
	/**
	 * Kept by reference; each map is read for a String under "title" and a String under "info".
	 */
	private List<Map<String, Object>> listItems;
	private Context	context;
	
	/**
	 * Picture ids in list order, seven per week for forty weeks, 280 in all. getView indexes this
	 * array by row position, so row n shows cookbook(n + 1), and a list longer than 280 entries
	 * throws ArrayIndexOutOfBoundsException at row 280.
	 */
	private int[] images = { 
			/*week1*/
			R.drawable.cookbook1,
			R.drawable.cookbook2,
			R.drawable.cookbook3,
			R.drawable.cookbook4,
			R.drawable.cookbook5,
			R.drawable.cookbook6,
			R.drawable.cookbook7,
			/*week2*/
			R.drawable.cookbook8,
			R.drawable.cookbook9,
			R.drawable.cookbook10,
			R.drawable.cookbook11,
			R.drawable.cookbook12,
			R.drawable.cookbook13,
			R.drawable.cookbook14,
			/*week3*/
			R.drawable.cookbook15,
			R.drawable.cookbook16,
			R.drawable.cookbook17,
			R.drawable.cookbook18,
			R.drawable.cookbook19,
			R.drawable.cookbook20,
			R.drawable.cookbook21,
			/*week4*/
			R.drawable.cookbook22,
			R.drawable.cookbook23,
			R.drawable.cookbook24,
			R.drawable.cookbook25,
			R.drawable.cookbook26,
			R.drawable.cookbook27,
			R.drawable.cookbook28,
			/*week5*/
			R.drawable.cookbook29,
			R.drawable.cookbook30,
			R.drawable.cookbook31,
			R.drawable.cookbook32,
			R.drawable.cookbook33,
			R.drawable.cookbook34,
			R.drawable.cookbook35,
			/*week6*/
			R.drawable.cookbook36,
			R.drawable.cookbook37,
			R.drawable.cookbook38,
			R.drawable.cookbook39,
			R.drawable.cookbook40,
			R.drawable.cookbook41,
			R.drawable.cookbook42,
			/*week7*/
			R.drawable.cookbook43,
			R.drawable.cookbook44,
			R.drawable.cookbook45,
			R.drawable.cookbook46,
			R.drawable.cookbook47,
			R.drawable.cookbook48,
			R.drawable.cookbook49,
			/*week8*/
			R.drawable.cookbook50,
			R.drawable.cookbook51,
			R.drawable.cookbook52,
			R.drawable.cookbook53,
			R.drawable.cookbook54,
			R.drawable.cookbook55,
			R.drawable.cookbook56,
			/*week9*/
			R.drawable.cookbook57,
			R.drawable.cookbook58,
			R.drawable.cookbook59,
			R.drawable.cookbook60,
			R.drawable.cookbook61,
			R.drawable.cookbook62,
			R.drawable.cookbook63,
			/*week10*/
			R.drawable.cookbook64,
			R.drawable.cookbook65,
			R.drawable.cookbook66,
			R.drawable.cookbook67,
			R.drawable.cookbook68,
			R.drawable.cookbook69,
			R.drawable.cookbook70,
			/*week11*/
			R.drawable.cookbook71,
			R.drawable.cookbook72,
			R.drawable.cookbook73,
			R.drawable.cookbook74,
			R.drawable.cookbook75,
			R.drawable.cookbook76,
			R.drawable.cookbook77,
			/*week12*/
			R.drawable.cookbook78,
			R.drawable.cookbook79,
			R.drawable.cookbook80,
			R.drawable.cookbook81,
			R.drawable.cookbook82,
			R.drawable.cookbook83,
			R.drawable.cookbook84,
			/*week13*/
			R.drawable.cookbook85,
			R.drawable.cookbook86,
			R.drawable.cookbook87,
			R.drawable.cookbook88,
			R.drawable.cookbook89,
			R.drawable.cookbook90,
			R.drawable.cookbook91,
			/*week14*/
			R.drawable.cookbook92,
			R.drawable.cookbook93,
			R.drawable.cookbook94,
			R.drawable.cookbook95,
			R.drawable.cookbook96,
			R.drawable.cookbook97,
			R.drawable.cookbook98,
			/*week15*/
			R.drawable.cookbook99,
			R.drawable.cookbook100,
			R.drawable.cookbook101,
			R.drawable.cookbook102,
			R.drawable.cookbook103,
			R.drawable.cookbook104,
			R.drawable.cookbook105,
			/*week16*/
			R.drawable.cookbook106,
			R.drawable.cookbook107,
			R.drawable.cookbook108,
			R.drawable.cookbook109,
			R.drawable.cookbook110,
			R.drawable.cookbook111,
			R.drawable.cookbook112,
			
			/*week17*/
			R.drawable.cookbook113,
			R.drawable.cookbook114,
			R.drawable.cookbook115,
			R.drawable.cookbook116,
			R.drawable.cookbook117,
			R.drawable.cookbook118,
			R.drawable.cookbook119,
			
			/*week18*/
			R.drawable.cookbook120,
			R.drawable.cookbook121,
			R.drawable.cookbook122,
			R.drawable.cookbook123,
			R.drawable.cookbook124,
			R.drawable.cookbook125,
			R.drawable.cookbook126,
			
			/*week19*/
			R.drawable.cookbook127,
			R.drawable.cookbook128,
			R.drawable.cookbook129,
			R.drawable.cookbook130,
			R.drawable.cookbook131,
			R.drawable.cookbook132,
			R.drawable.cookbook133,
			
			/*week20*/
			R.drawable.cookbook134,
			R.drawable.cookbook135,
			R.drawable.cookbook136,
			R.drawable.cookbook137,
			R.drawable.cookbook138,
			R.drawable.cookbook139,
			R.drawable.cookbook140,
			
			/*week21*/
			R.drawable.cookbook141,
			R.drawable.cookbook142,
			R.drawable.cookbook143,
			R.drawable.cookbook144,
			R.drawable.cookbook145,
			R.drawable.cookbook146,
			R.drawable.cookbook147,
			
			/*week22*/
			R.drawable.cookbook148,
			R.drawable.cookbook149,
			R.drawable.cookbook150,
			R.drawable.cookbook151,
			R.drawable.cookbook152,
			R.drawable.cookbook153,
			R.drawable.cookbook154,
			
			/*week23*/
			R.drawable.cookbook155,
			R.drawable.cookbook156,
			R.drawable.cookbook157,
			R.drawable.cookbook158,
			R.drawable.cookbook159,
			R.drawable.cookbook160,
			R.drawable.cookbook161,
			
			/*week24*/
			R.drawable.cookbook162,
			R.drawable.cookbook163,
			R.drawable.cookbook164,
			R.drawable.cookbook165,
			R.drawable.cookbook166,
			R.drawable.cookbook167,
			R.drawable.cookbook168,
			
			/*week25*/
			R.drawable.cookbook169,
			R.drawable.cookbook170,
			R.drawable.cookbook171,
			R.drawable.cookbook172,
			R.drawable.cookbook173,
			R.drawable.cookbook174,
			R.drawable.cookbook175,
			
			/*week26*/
			R.drawable.cookbook176,
			R.drawable.cookbook177,
			R.drawable.cookbook178,
			R.drawable.cookbook179,
			R.drawable.cookbook180,
			R.drawable.cookbook181,
			R.drawable.cookbook182,
			
			/*week27*/
			R.drawable.cookbook183,
			R.drawable.cookbook184,
			R.drawable.cookbook185,
			R.drawable.cookbook186,
			R.drawable.cookbook187,
			R.drawable.cookbook188,
			R.drawable.cookbook189,
			
			/*week28*/
			R.drawable.cookbook190,
			R.drawable.cookbook191,
			R.drawable.cookbook192,
			R.drawable.cookbook193,
			R.drawable.cookbook194,
			R.drawable.cookbook195,
			R.drawable.cookbook196,
			
			/*week29*/
			R.drawable.cookbook197,
			R.drawable.cookbook198,
			R.drawable.cookbook199,
			R.drawable.cookbook200,
			R.drawable.cookbook201,
			R.drawable.cookbook202,
			R.drawable.cookbook203,
			
			/*week30*/
			R.drawable.cookbook204,
			R.drawable.cookbook205,
			R.drawable.cookbook206,
			R.drawable.cookbook207,
			R.drawable.cookbook208,
			R.drawable.cookbook209,
			R.drawable.cookbook210,
			
			/*week31*/
			R.drawable.cookbook211,
			R.drawable.cookbook212,
			R.drawable.cookbook213,
			R.drawable.cookbook214,
			R.drawable.cookbook215,
			R.drawable.cookbook216,
			R.drawable.cookbook217,
			
			/*week32*/
			R.drawable.cookbook218,
			R.drawable.cookbook219,
			R.drawable.cookbook220,
			R.drawable.cookbook221,
			R.drawable.cookbook222,
			R.drawable.cookbook223,
			R.drawable.cookbook224,
			
			/*week33*/
			R.drawable.cookbook225,
			R.drawable.cookbook226,
			R.drawable.cookbook227,
			R.drawable.cookbook228,
			R.drawable.cookbook229,
			R.drawable.cookbook230,
			R.drawable.cookbook231,
			
			/*week34*/
			R.drawable.cookbook232,
			R.drawable.cookbook233,
			R.drawable.cookbook234,
			R.drawable.cookbook235,
			R.drawable.cookbook236,
			R.drawable.cookbook237,
			R.drawable.cookbook238,
			
			/*week35*/
			R.drawable.cookbook239,
			R.drawable.cookbook240,
			R.drawable.cookbook241,
			R.drawable.cookbook242,
			R.drawable.cookbook243,
			R.drawable.cookbook244,
			R.drawable.cookbook245,
			
			/*week36*/
			R.drawable.cookbook246,
			R.drawable.cookbook247,
			R.drawable.cookbook248,
			R.drawable.cookbook249,
			R.drawable.cookbook250,
			R.drawable.cookbook251,
			R.drawable.cookbook252,
			
			/*week37*/
			R.drawable.cookbook253,
			R.drawable.cookbook254,
			R.drawable.cookbook255,
			R.drawable.cookbook256,
			R.drawable.cookbook257,
			R.drawable.cookbook258,
			R.drawable.cookbook259,
			
			/*week38*/
			R.drawable.cookbook260,
			R.drawable.cookbook261,
			R.drawable.cookbook262,
			R.drawable.cookbook263,
			R.drawable.cookbook264,
			R.drawable.cookbook265,
			R.drawable.cookbook266,
			
			/*week39*/
			R.drawable.cookbook267,
			R.drawable.cookbook268,
			R.drawable.cookbook269,
			R.drawable.cookbook270,
			R.drawable.cookbook271,
			R.drawable.cookbook272,
			R.drawable.cookbook273,
			
			/*week40*/
			R.drawable.cookbook274,
			R.drawable.cookbook275,
			R.drawable.cookbook276,
			R.drawable.cookbook277,
			R.drawable.cookbook278,
			R.drawable.cookbook279,
			R.drawable.cookbook280,

	};
	
	/**
	 * The list is not copied, so getCount always reports the caller's current list size.
	 */
	public CookbookListViewAdapter(Context context, List<Map<String, Object>> listItems) {
		this.context=context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = listItems;
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads row data from listItems directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Returns the same id, 0, for every row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		// Holder pattern: a new row is inflated and its four children are looked up and cached in
		// the tag, while a recycled row supplies its cached holder, so the lookups are skipped.
		if (convertView == null) {
			listItemView = new ListItemView();
			// No parent is passed, so the row is not attached here; the list view attaches the
			// returned row.
			convertView = listContainer.inflate(R.layout.cookbooklist_item, null);
			listItemView.image= (ImageView) convertView.findViewById(R.id.ciimage);
			listItemView.title = (TextView) convertView.findViewById(R.id.cititle);
			listItemView.info = (TextView) convertView.findViewById(R.id.ciinfo);
			listItemView.weekno = (TextView) convertView.findViewById(R.id.weekno);
			convertView.setTag(listItemView);
		} else {
			listItemView =  (ListItemView) convertView.getTag();
		}
		
		// Uses the position as the picture index directly, unlike CookItemAdapter, which derives
		// the index from the entry's week and number.
		listItemView.image.setImageResource(images[position]);
		// The cast expects a String value; any other type stored under "title" throws
		// ClassCastException.
		listItemView.title.setText((String) listItems.get(position).get("title"));
		String desc=(String)  listItems.get(position).get("info");
		// Descriptions longer than 15 characters are cut to their first 15 characters plus "...",
		// so a 20-character text is shown as 18 characters. A missing "info" key makes length()
		// throw.
		if(desc.length()>15){
			desc=desc.substring(0, 15)+"...";
		}
		listItemView.info.setText(desc);
		// Odd positions use sintervals and even positions use sinterval, which gives alternating
		// stripes. The colour is set on every call because a recycled row may still carry the
		// other colour.
		int id=R.color.sintervals;
		if(position%2==0){
			id=R.color.sinterval;
		}
		convertView.setBackgroundResource(id);
		// True exactly when the position is a multiple of 7, that is, the first row of each week.
		// Position 14 gives 15 % 7 = 1 and heading 14 / 7 + 1 = 3, shown as 第3周; position 15 gives
		// 16 % 7 = 2, so its heading is hidden.
		if ((position+1)%7==1){
			listItemView.weekno.setVisibility(View.VISIBLE);
			listItemView.weekno.setText("第"+(position/7+1)+"周");
		}else{
			// Hiding the heading explicitly matters because a recycled row may still show a
			// heading from its previous position.
			listItemView.weekno.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Holder stored as each row's tag, caching the four child views that getView finds when it
	 * inflates the row.
	 */
	public final class ListItemView{
		public ImageView image;
		public TextView title;
		public TextView info;
		public TextView weekno;
	}

}
