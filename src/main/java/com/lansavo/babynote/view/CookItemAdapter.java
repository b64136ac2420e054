/*
 * Shows cookbook entries as list rows. The constructor copies one page's slice of the caller's
 * list, and getView turns each entry in that slice into an inflated cookbook_item row. Rows are
 * recycled through a CookItem holder stored as the view tag, so the child-view lookups run once
 * per inflated row, while fillView rebinds text and picture on every call. Each entry is a string
 * map whose "week" and "number" values pick a picture from the images table, which holds seven
 * pictures per week across forty weeks. With APP_PAGE_SIZE at 1, each adapter holds at most one
 * entry.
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

/**
 * Keeps its own list of the page's entries, so adding or removing entries in the caller's list
 * later does not change this adapter; a new adapter must be built to see them.
 */
public class CookItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds only the current page's entries, not the full data; the positions passed to getCount,
	 * getItem and getView index into this slice.
	 */
	private List<Map<String, String>> mList;
	/**
	 * Number of entries per page; the constructor uses it both as the stride between pages and as
	 * the length of each slice.
	 */
	public static final int APP_PAGE_SIZE = 1;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 * @param pageIndex
	 */
	public CookItemAdapter(Context context, List<Map<String, String>> data,
			int pageIndex) {
		mContext = context;
		mList = new ArrayList<Map<String, String>>();
		// Index of the page's first entry in the full data; with a page size of 1, page 3 starts
		// at entry 3 and page 0 at entry 0.
		int pos = pageIndex * APP_PAGE_SIZE;
		int count = pos + APP_PAGE_SIZE;
		// Stops at whichever comes first, the end of the data or the end of the page. A page index
		// past the data gives an empty slice, and getCount then returns 0. A negative page index
		// such as -1 asks data.get for index -1 and throws.
		for (int i = pos; i < data.size() && i < count; i++) {
			mList.add(data.get(i));
		}
	}

	@Override
	public int getCount() {
		// Size of the page slice, between 0 and APP_PAGE_SIZE.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position within this page's slice, not within the full data list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map<String, String> data = mList.get(position);
		CookItem cookItem = null;
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// CookItem holder is stored as the tag. Otherwise the holder from the earlier inflation is
		// read back, which relies on every recycled row having been built by this method.
		if (convertView == null) {
			// No parent is passed, so the row is not attached here; the list attaches the returned
			// view itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cookbook_item, null);
			cookItem = new CookItem(convertView);
			convertView.setTag(cookItem);
		} else {
			cookItem = (CookItem) convertView.getTag();
		}
		// Runs for both new and recycled rows, so each value fillView sets is overwritten for the
		// current entry.
		cookItem.fillView(data);
		return convertView;
	}

	/**
	 * Picture ids in the order fillView indexes them, seven per week for weeks one to forty, 280
	 * in all. Index (week - 1) * 7 + (number - 1) therefore selects cookbook(index + 1).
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
	 * Holder for one row's child views; they are found once in the constructor and reused for as
	 * long as the row is recycled.
	 */
	class CookItem {
		TextView cgdTitle;
		TextView cgdMaterial;
		TextView cgdValue;
		TextView cgdCookery;
		TextView cgdAdvice;
		TextView cgdWeekDay;
		ImageView cgdImage;
		/**
		 * Container for the whole row; fillView clears its click listener.
		 */
		LinearLayout all;

		/**
		 * 构造函数
		 * 
		 * @param view
		 */
		CookItem(View view) {
			// Each child is looked up by id in the inflated row. The cast fails if the layout
			// gives that id another view type, and an id that is not found leaves the field null,
			// so fillView would throw.
			cgdAdvice = (TextView) view.findViewById(R.id.cgdAdvice);
			cgdCookery = (TextView) view.findViewById(R.id.cgdCookery);
			cgdValue = (TextView) view.findViewById(R.id.cgdValue);
			cgdMaterial = (TextView) view.findViewById(R.id.cgdMaterial);
			cgdTitle = (TextView) view.findViewById(R.id.cgdTitle);
			cgdImage = (ImageView) view.findViewById(R.id.cgdImage);
			all=(LinearLayout) view.findViewById(R.id.all);
		}

		/**
		 * 填充数据
		 * 
		 * @param data
		 */
		void fillView(Map<String, String> data) {
			// Every text key must be present, because a missing key makes get return null and the
			// toString call then throws a NullPointerException.
			cgdTitle.setText(data.get("title").toString());
			cgdMaterial.setText(data.get("material").toString());
			cgdValue.setText(data.get("value").toString());
			cgdCookery.setText(data.get("cookery").toString());
			cgdAdvice.setText(data.get("advice").toString());
			// week and number must be decimal integer strings; otherwise parseInt throws
			// NumberFormatException, and it does the same for a missing key, since parseInt(null)
			// throws it.
			int week = Integer.parseInt(data.get("week"));
			int number = Integer.parseInt(data.get("number"));
			// Flattens week and day into a table index. For example, week 3, number 2 gives 2 * 7
			// + 1 = 15, which is cookbook16, and week 1, number 1 gives 0. Any index outside 0 to
			// 279 throws ArrayIndexOutOfBoundsException.
			int id = (week - 1) * 7 + number - 1;	
			cgdImage.setImageResource(images[id]);
		
			// Removes any click listener from the row container, including one left on a recycled
			// row from its previous entry.
			all.setOnClickListener(null);
		}
	}

}
