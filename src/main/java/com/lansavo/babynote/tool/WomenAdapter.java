/*
 * Binds NewsItem records to list rows showing a title, a description and a thumbnail loaded
 * through ImageManager. Each bind asks DBHelper whether the item's aid is stored as read, and
 * colours the title grey or black to match. Tapping a row stores the aid if it was unread, greys
 * the title at once, and opens ContentWapActivity with the item as an extra.
 */
package com.lansavo.babynote.tool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.baby.ContentWapActivity;
import com.lansavo.babynote.vo.NewsItem;

import java.util.List;

public class WomenAdapter extends BaseAdapter {

	private Context context;
	private List<NewsItem> listNewsItem;

    public WomenAdapter(Context context, List<NewsItem> listNewsItem) {
        this.context = context;
        this.listNewsItem = listNewsItem;
    }

    /**
     * Recycled rows reuse the Holder kept in their tag, so the child lookups run only when a row
     * is first inflated; every bind resets colour, text, image and listener, so nothing of the
     * row's old item remains.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	Holder holder = null;
        if (convertView == null) {
        	holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zxlistviewitem, null);
            holder.titleTv = (TextView)convertView.findViewById(R.id.xListViewTitle);
            holder.descriptionTv = (TextView)convertView.findViewById(R.id.xListViewDescription);
            holder.thumIv = (ImageView) convertView.findViewById(R.id.xListViewImage);
            convertView.setTag(holder);
        } else {
        	holder = (Holder)convertView.getTag();
        }
        //判断该条新闻是否已阅读
        final boolean isAlready = DBHelper.getInstance(context).queryAlreadyOne(listNewsItem.get(position).getAid());
        // The read flag is queried on every bind rather than cached, so a row shows the database
        // state at the moment it is drawn.
        if(isAlready){
        	holder.titleTv.setTextColor(context.getResources().getColor(R.color.color_grey));
        }else{
        	holder.titleTv.setTextColor(context.getResources().getColor(R.color.color_black));
        }
		holder.titleTv.setText(listNewsItem.get(position).getTitle());
		holder.descriptionTv.setText(listNewsItem.get(position).getDescription());
		ImageManager.from(context).displayImage(holder.thumIv, listNewsItem.get(position).getThumbimageurl(), -1);
		// A new listener is set on every bind because it captures this call's position and
		// isAlready; on a recycled row it replaces the old item's listener.
		convertView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v){
				if(!isAlready){
					TextView tv=(TextView)v.findViewById(R.id.xListViewTitle);
					tv.setTextColor(context.getResources().getColor(R.color.color_grey));
					//in db insert info
					String aid=listNewsItem.get(position).getAid();
					DBHelper.getInstance(context).insertAlready(aid);
				}
				Intent intent = new Intent(context, ContentWapActivity.class);
				// The item is passed under the key "arg".
				intent.putExtra("arg", listNewsItem.get(position));
				context.startActivity(intent);
			}
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return listNewsItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listNewsItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes if items move.
        return position;
    }
    
    class Holder {
    	 public ImageView thumIv;
    	 public TextView titleTv;
    	 public TextView descriptionTv;
    }

}
