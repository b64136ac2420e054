/*
 * Shows a pager of focus images above a list of articles. onCreate first paints the JSON that
 * DBHelper has cached, then loadFirst asks NetTask for both feeds. The Handler created with each
 * request receives the result on the main thread and routes it through show, which swaps the
 * pager's adapter for images and fills or extends the shared list for text. Reaching the list's
 * end requests page + 1. Only text requests set isLoading, which blocks a second text request
 * while one is out.
 */
package com.lansavo.babynote.baby;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lansavo.babynote.activity.BaseActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.tool.ChildViewPagerAdapter;
import com.lansavo.babynote.tool.Constant;
import com.lansavo.babynote.tool.DBHelper;
import com.lansavo.babynote.tool.NetTask;
import com.lansavo.babynote.tool.Toast;
import com.lansavo.babynote.vo.NewsCache;
import com.lansavo.babynote.vo.NewsContent;
import com.lansavo.babynote.vo.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕育助手: focus images in a pager above the article list, shown from the cache first, then from
 * the content server; the list's end loads the next page.
 */
public class BabyActivity extends BaseActivity implements AbsListView.OnScrollListener {
	/** NetTask's error codes, WHAT_NONET to WHAT_ERR, as messages */
	private static final int[] ERRORS = { R.string.no_connect, R.string.fail_connect,
			R.string.out_connect, R.string.data_error, R.string.request_err };
	private LoadingLayout loading;
	private ListView listView;
	private ViewPager pager;
	private WomenAdapter adapter;
	/**
	 * The adapter is given this same list object, so show changes it in place and then notifies;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	private List<NewsItem> listNewsItem = new ArrayList<NewsItem>();
	/**
	 * Number of the last text page shown. It goes back to 1 when a first-page result replaces the
	 * list, and it only advances when a next-page request succeeds.
	 */
	private int page = 1;
	/**
	 * Set for the first text load as well, so scrolling over the cached rows can't start a
	 * next-page request before page 1 has answered.
	 */
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.womenactivity);
		loading = (LoadingLayout) findViewById(R.id.listViewLoad);
		listView = (ListView) findViewById(R.id.xListView);
		// The header is inflated against the list without being attached, then added as a header
		// row, so totalItemCount in onScroll counts it along with the articles.
		View head = LayoutInflater.from(this).inflate(R.layout.xlistview_head_viewpager, listView, false);
		pager = (ViewPager) head.findViewById(R.id.pager);
		listView.addHeaderView(head);
		adapter = new WomenAdapter(this, listNewsItem);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loading.setBtnRetry(new View.OnClickListener() {
			public void onClick(View v) {
				loading.setLoadStart();
				loadFirst();
			}
		});

		// Cached rows go through show as first-page results, so the network's first page later
		// replaces them instead of being appended.
		NewsCache cache = DBHelper.getInstance(this).queryJson();
		if (cache != null) {
			show(Constant.IS_IMAGE, parse(cache.getImageJson()), false);
			show(Constant.IS_TXT, parse(cache.getTxtJson()), false);
		}
		loadFirst();
	}

	private void loadFirst() {
		load(Constant.URL_WOMEN_IMG, Constant.IS_IMAGE, false);
		// Text pages are numbered in the URL itself; the first page is built as the main part,
		// then 1, then the end part.
		load(Constant.URL_WOMEN_TXT_MAIN + 1 + Constant.URL_WOMEN_TXT_END, Constant.IS_TXT, false);
	}

	/**
	 * When setJson throws, the fresh NewsContent is returned unchanged; show ignores a null list.
	 */
	private List<NewsItem> parse(String json) {
		NewsContent content = new NewsContent();
		try {
			content.setJson(json);
		} catch (Exception e) {
			// nothing cached yet, or unreadable: nothing to show
		}
		return content.getNewsContent();
	}

	/**
	 * status picks both the feed and which view show updates; isLoadMore decides whether the
	 * result is appended and whether page advances.
	 */
	private void load(String url, final int status, final boolean isLoadMore) {
		if (status == Constant.IS_TXT) {
			isLoading = true;
		}
		new NetTask(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (status == Constant.IS_TXT) {
					isLoading = false;
				}
				if (msg.what == NetTask.WHAT_SUCCESS) {
					if (isLoadMore) {
						page++;
					}
					show(status, ((NewsContent) msg.obj).getNewsContent(), isLoadMore);
				} else {
					// The failure code is turned into an ERRORS index by subtracting WHAT_NONET,
					// e.g. what equal to WHAT_NONET gives index 0, the no-connection message.
					Toast.makeText(BabyActivity.this, ERRORS[msg.what - NetTask.WHAT_NONET]);
					// The retry state appears only when nothing is listed, so a failed next page
					// leaves the shown articles in place.
					if (listNewsItem.isEmpty()) {
						loading.setLoadStop(false, null, null);
					}
				}
			}
		}).go(url, status, isLoadMore);
	}

	private void show(int status, List<NewsItem> items, boolean isLoadMore) {
		if (items == null) {
			return;
		}
		if (status == Constant.IS_IMAGE) {
			// Each image result gets a new adapter, replacing all earlier images at once.
			pager.setAdapter(new ChildViewPagerAdapter(this, items));
			return;
		}
		// A first-page result drops everything listed before, cached rows included.
		if (!isLoadMore) {
			listNewsItem.clear();
			page = 1;
		}
		listNewsItem.addAll(items);
		adapter.notifyDataSetChanged();
		loading.setLoadStop(true, listView, null);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the last row in sight: load the next page
		if (!isLoading && !listNewsItem.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// With page 1 shown, this asks for page 2. page is bumped only on success, so after a
			// failure the next scroll to the end asks for the same page again.
			load(Constant.URL_WOMEN_TXT_MAIN + (page + 1) + Constant.URL_WOMEN_TXT_END, Constant.IS_TXT, true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the hosting parent activity and is always consumed here.
			getParent().onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
