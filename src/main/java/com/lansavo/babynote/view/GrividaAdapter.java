/*
 * Adapter that always reports a single row, the given map, shown as its "title" and "content"
 * strings in the grivida_item layout. A recycled view is refilled on every call, and getItem
 * returns the whole map whatever the position.
 */
package com.lansavo.babynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavo.babynote.activity.R;

import java.util.Map;

/**
 * One guide page: the title and content of one gravida row.
 */
public class GrividaAdapter extends BaseAdapter {
	private Context mContext;
	private Map<String, String> mData;

	public GrividaAdapter(Context context, Map<String, String> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// Fixed at one whatever the map holds, so the list only ever asks for position 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grivida_item, null);
		}
		((TextView) convertView.findViewById(R.id.gdtitle)).setText(mData.get("title"));
		((TextView) convertView.findViewById(R.id.gdContent)).setText(mData.get("content"));
		return convertView;
	}
}
