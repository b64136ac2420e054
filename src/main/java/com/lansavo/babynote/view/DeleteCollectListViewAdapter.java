/*
 * Shows the collected recipes with a delete control on each row. getView inflates the delete
 * layout and tags it with a ListItemView that also holds the delete icon, then hands that view to
 * the parent's getView to fill in. A delete click calls the activity's deleteCollect with the
 * row's "id", removes the row from the list it shares with the parent, and refreshes.
 */
package com.lansavo.babynote.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.babynote.activity.CollectActivity;
import com.lansavo.babynote.activity.R;

import java.util.List;
import java.util.Map;

/**
 * The collected recipes in edit mode: each row as CollectListViewAdapter shows it, with a delete
 * control that drops the recipe from the collection and from the list.
 */
public class DeleteCollectListViewAdapter extends CollectListViewAdapter {
	private CollectActivity activity;
	private List<Map<String, Object>> listItems;

	public DeleteCollectListViewAdapter(CollectActivity activity, List<Map<String, Object>> listItems) {
		super(activity, listItems);
		this.activity = activity;
		// This is the same list the parent received, so a removal here changes what the parent
		// counts and shows.
		this.listItems = listItems;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.collectlist_deleteitem, null);
			ListItemView listItemView = new ListItemView();
			listItemView.image = (ImageView) convertView.findViewById(R.id.ciimage);
			listItemView.title = (TextView) convertView.findViewById(R.id.cititle);
			listItemView.info = (TextView) convertView.findViewById(R.id.ciinfo);
			listItemView.dimage = (ImageView) convertView.findViewById(R.id.ciidelete);
			convertView.setTag(listItemView);
		}
		// The view is built and tagged before this call, so the parent gets a view that already
		// carries this adapter's row layout.
		convertView = super.getView(position, convertView, parent);
		((ListItemView) convertView.getTag()).dimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is parsed from its string form, e.g. "14" gives 14. Storage is updated
				// first, then the row is removed by position, then the refresh rebinds the
				// remaining rows with their new positions.
				activity.deleteCollect(Integer.parseInt(listItems.get(position).get("id").toString()));
				listItems.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
