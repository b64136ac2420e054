/*
 * Pager adapter that builds one page per NewsItem, each showing a title and a thumbnail. All pages
 * are inflated up front in the constructor and kept in views. With a null or empty list it builds
 * a single fallback page instead. instantiateItem and destroyItem only add and remove those same
 * prebuilt views, and each page's key object is the view itself.
 */
package com.lansavo.babynote.tool;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.vo.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 孕育助手 文章类内容 的 viewPager adapter
 * 
 */
public class ChildViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	private Context context;
	private List<NewsItem> listNewsItems;

	public ChildViewPagerAdapter(Context context, List<NewsItem> listNewsItems) {

		this.context = context;
		this.listNewsItems = listNewsItems;
		views = new ArrayList<View>();
		setPageViews();
	}

	/**设置 viewPager 相关视图，新闻内容。*/
	private void setPageViews() {

		// A null or empty list goes to the else branch, so views always holds at least one page
		// after construction.
		if (listNewsItems != null && 1 <= listNewsItems.size()) {
			for (int i = 0; i < listNewsItems.size(); i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.xlistview_head_viewpager_item, null);
				ImageView iv = (ImageView) view
						.findViewById(R.id.headPagerItemIv);
				/**初始化标题 TextView*/
				TextView tv = (TextView) view
						.findViewById(R.id.headPagerItemTv);
				tv.setText(listNewsItems.get(i).getTitle());
				
				/**加载图片*/
				ImageManager.from(context).displayImage(iv,
						listNewsItems.get(i).getThumbimageurl(),
						R.drawable.img_default_big);
				views.add(view);

			}
		}
		/**初始化新闻对象数据失败，手动添加一个视图*/
		else {
			View view = LayoutInflater.from(context).inflate(
					R.layout.xlistview_head_viewpager_item, null);
			ImageView iv = (ImageView) view
					.findViewById(R.id.headPagerItemIv);
			/**初始化标题 TextView*/
			TextView tv = (TextView) view
					.findViewById(R.id.headPagerItemTv);
			iv.setImageResource(R.drawable.img_default_big);
			tv.setText("图片加载失败");
			views.add(view);

		}
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public int getCount() {
		// Both branches equal views.size() as long as the list is unchanged since construction.
		// For example, 3 items gave 3 views, and an empty list gave the one fallback view and a
		// count of 1.
		return (listNewsItems != null && 1 <= listNewsItems.size()) ? views
				.size() : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(views.get(position));
	}

}
