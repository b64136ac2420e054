/*
 * Adapter with one row per map in the given list. Each row fills titleItem and infoItem from the
 * map's "title" and "info" entries. The row id is simply the position, and a recycled row is
 * refilled on every call.
 */
package com.lansavo.babynote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavo.babynote.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the week list: a title and an info line.
 */
public class ListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;

	public ListViewAdapter(Context context, List<Map<String, Object>> listItems) {
		// The inflater is taken once from the context and reused for every new row.
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.guidelist_item, null);
		}
		((TextView) convertView.findViewById(R.id.titleItem)).setText((String) listItems.get(position).get("title"));
		((TextView) convertView.findViewById(R.id.infoItem)).setText((String) listItems.get(position).get("info"));
		// Both values are cast to String, so a map holding any other type under these keys throws
		// ClassCastException here.
		return convertView;
	}
}
