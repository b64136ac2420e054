/*
 * List adapter for NewsItem articles that greys out titles already read and opens
 * ContentWapActivity on tap. getView reuses rows through a Holder kept in the view tag and asks
 * DBHelper on each bind whether the item's aid has been read. On a tap it records the aid and
 * passes the item under the "arg" extra, the key Constant.ARG names and ContentWapActivity reads.
 */
package com.lansavo.babynote.baby;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.tool.DBHelper;
import com.lansavo.babynote.tool.ImageManager;
import com.lansavo.babynote.vo.NewsItem;

import java.util.List;

/**
 * @description 孕育助手 ListView 的adapter
 * 
 */
public class WomenAdapter extends BaseAdapter {

	private Context context;
	private List<NewsItem> listNewsItem;

	/**
	 * instantiate
	 * 
	 * @param context
	 *            context
	 * @param listNewsItem
	 *            List<NewsItem>
	 */
	public WomenAdapter(Context context, List<NewsItem> listNewsItem) {

		this.context = context;
		this.listNewsItem = listNewsItem;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;

		// A new row is inflated only when no recycled view is given. A recycled row keeps its
		// Holder in its tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			holder = new Holder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.zxlistviewitem, null);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.xListViewTitle);
			holder.descriptionTv = (TextView) convertView
					.findViewById(R.id.xListViewDescription);
			holder.thumIv = (ImageView) convertView
					.findViewById(R.id.xListViewImage);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		/**判断是否已经阅读过文章*/
		final boolean isAlready = DBHelper.getInstance(context)
				.queryAlreadyOne(listNewsItem.get(position).getAid());
		// isAlready is fixed when the row is bound and captured by the click listener below; it is
		// not read again on tap.
		if (isAlready) {
			holder.titleTv.setTextColor(context.getResources().getColor(
					R.color.color_grey));
		} else {
			holder.titleTv.setTextColor(context.getResources().getColor(
					R.color.color_black));
		}
		/**设置标题内容*/
		holder.titleTv.setText(listNewsItem.get(position).getTitle());
		/**设置描述*/
		holder.descriptionTv.setText(listNewsItem.get(position)
				.getDescription());
		/**设置显示图片*/
		ImageManager.from(context).displayImage(holder.thumIv,
				listNewsItem.get(position).getThumbimageurl(), -1);

		/**点击相关事件*/
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only unread items are greyed and written to the read table. The title is found
				// through the clicked row view v because the listener does not capture the holder.
				if (!isAlready) {
					TextView tv = (TextView) v
							.findViewById(R.id.xListViewTitle);
					tv.setTextColor(context.getResources().getColor(
							R.color.color_grey));
					String aid = listNewsItem.get(position).getAid();
					/**插入数据库，记录点击历史*/
					DBHelper.getInstance(context).insertAlready(aid);
				}
				/**进入文章详情*/
				Intent intent = new Intent(context, ContentWapActivity.class);
				// "arg" is the same string as Constant.ARG, the key ContentWapActivity uses to
				// read the NewsItem.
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
		// Row ids are plain list positions, not article ids.
		return position;
	}

	class Holder {
		public TextView titleTv;
		public TextView descriptionTv;
		public ImageView thumIv;
	}

}
