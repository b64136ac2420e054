/*
 * Shows one article's link in a WebView, with a LoadingLayout panel covering it while pages load.
 * onCreate reads the NewsItem and an optional title from the intent, wires the views, builds the
 * handler and WebView clients in init, then loads the link. Every load goes through
 * startAsyncTask, whether it is the first load, a retry or a tapped link. The handler's message 0
 * shows the panel and hides the WebView, and message 1, sent at progress 100, does the reverse.
 * The back button and the back key both step back in WebView history and close the activity once
 * no history is left.
 */
package com.lansavo.babynote.baby;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lansavo.babynote.activity.BaseActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.tool.Constant;
import com.lansavo.babynote.vo.NewsItem;

/**
 * @Desc 孕育助手--文章类内容显示
 * 
 */
public class ContentWapActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ContentWapActivity";
	long mExitTime = 0;
	private Button btnBack;
	private TextView titleTv;
	private String channel;
	private WebView mWebView;
	private Handler mhandler;
	private LoadingLayout loading;
	private Context context;
	private WebAsyncTask mAsynctask;
	private NewsItem newsItem;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentwap);
		context = this;
		showView();
	}

	/**
	 * @Desc 初始化布局信息
	 */
	private void showView() {
		
		// WomenAdapter sets only the "arg" extra, so articles opened from that list fall back to
		// the default title below.
		channel = getIntent().getStringExtra(Constant.TITLE_CHANNEL);
		newsItem = (NewsItem) getIntent().getSerializableExtra(Constant.ARG);

		if (channel == null || channel.length() == 0) {
			channel = "39育儿";
		}
		// init must run before loadurl because it creates mhandler, which the WebView callbacks
		// use, and installs the clients that intercept later links.
		initViews();
		setListener();
		init();
		loadurl(mWebView, newsItem.getLink());

	}
	
	public void initViews(){
		mWebView = (WebView) findViewById(R.id.webView1);
		loading = (LoadingLayout) findViewById(R.id.contentWapLoad);
		btnBack = (Button) findViewById(R.id.wapOnBack);
		titleTv = (TextView) findViewById(R.id.wapTitle);

		titleTv.setText(channel);
		mWebView.getSettings().setJavaScriptEnabled(true);

		// An empty link shows the error panel at once, and loadurl below still runs with that
		// empty link.
		if ("".equals(newsItem.getLink()))
			loading.setLoadStop(false, null, null);
	}
	
	public void setListener(){
		loading.setBtnRetry(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wapOnBack:
			if (mWebView.canGoBack()) {
				try {
					mWebView.goBack();
				} catch (Exception ex) {
					mhandler.sendEmptyMessage(1);
				}
			} else
				this.finish();
			break;
		// The retry button belongs to LoadingLayout, and setListener routed its clicks here
		// through setBtnRetry.
		case R.id.retryBtn:
			loadurl(mWebView, newsItem.getLink());
			break;
		}
	}

	/**
	 * @Desc 设置 WebView 的一些信息，设置点击 url 是否跳转到内部。
	 */
	public void init() {

		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 is posted when a tapped link is intercepted; message 1 is posted when
				// progress reaches 100 or when goBack throws.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						loading.setLoadStart();
						mWebView.setVisibility(View.GONE);
						break;
					case 1:
						Log.v(TAG, "-------------打开完毕");
						loading.setLoadStop(true, mWebView, null);
						break;

					}
				}
				super.handleMessage(msg);
			}

		};

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setSupportZoom(true); // 是否可以缩放
		mWebView.getSettings().setBuiltInZoomControls(true); // 显示缩放工具
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mhandler.sendEmptyMessage(0);
				startAsyncTask(view, url);
				// Returning true stops the WebView from navigating by itself. The URL is loaded
				// through startAsyncTask instead, so it follows the same one-task-at-a-time rule.
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100)
					mhandler.sendEmptyMessage(1);
				super.onProgressChanged(view, progress);
			}

		});
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Only back-key presses are consumed, by returning true; all other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.canGoBack()) {
				try {
					mWebView.goBack();
				} catch (Exception ex) {
					mhandler.sendEmptyMessage(1);
				}
			} else
				this.finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * 打开新页面
	 */
	public void loadurl(final WebView view, final String url) {
		startAsyncTask(view, url);

	}

	private void startAsyncTask(WebView view, String url) {
		// A new task starts only when there is none or the last one has left RUNNING. A URL
		// requested while a task is still running is not loaded.
		if (mAsynctask == null || mAsynctask.getStatus() != AsyncTask.Status.RUNNING) {
			mAsynctask = new WebAsyncTask(this, url, view);
			mAsynctask.execute("异步线程");
		}
	}

	/**
	 * The page load happens in onPreExecute on the UI thread, where WebView calls must run;
	 * doInBackground does no work and just returns true.
	 */
	public class WebAsyncTask extends AsyncTask<String, Integer, Boolean> {

		private Context context;
		private WebView web;
		private String url;

		public WebAsyncTask(Context context, String url, WebView web) {
			this.context = context;
			this.web = web;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			web.loadUrl(url);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
