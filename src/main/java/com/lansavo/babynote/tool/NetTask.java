/*
 * Fetches a URL on a background thread via AsyncTask and reports to a Handler. On success it sends
 * a NewsContent object with WHAT_SUCCESS; on failure, one of the WHAT_* error codes. Call go()
 * with the URL. Unless loading more, the response text is also saved to the database under status.
 */
package com.lansavo.babynote.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.lansavo.babynote.vo.BaseBean;
import com.lansavo.babynote.vo.NewsContent;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class NetTask extends AsyncTask<String, Void, BaseBean> {
	/* 返回错误信息代码，没网络或超时 */
	public static final int WHAT_NONET = 2;
	public static final int WHAT_FAIL = 3;
	public static final int WHAT_OUTTIME = 4;
	public static final int WHAT_JSON = 5;
	public static final int WHAT_SUCCESS = 1;
	public static final int WHAT_ERR = 6;

	private static final String TAG = "NetTask";
	private Context context;
	private Handler handler;
	private int status = 0;
	private boolean isLoadMore = false;

	public NetTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;

	}

	/**
	 * status selects the database slot, and isLoadMore skips saving. An AsyncTask instance
	 * executes only once, so each request needs a new NetTask.
	 */
	public void go(String url, int status, boolean isLoadMore) {
		this.status = status;
		this.isLoadMore = isLoadMore;
		execute(url);
	}

	/*
	 * 请求失败时给handler发送对应的错误码
	 */
	@Override
	protected BaseBean doInBackground(String... params) {
		String urlResult;
		try {

			urlResult = NetUtil.postDataByGet(params[0]);
			Log.v(TAG, urlResult);
			if (urlResult != null && urlResult.length() != 0) {
				// Drops any text before the first '[', so the stored and parsed text starts at the
				// JSON array.
				if (urlResult.indexOf("[") > -1) {
					urlResult = urlResult.substring(urlResult.indexOf("["));
				}
				if (!isLoadMore) {
					DBHelper.getInstance(context).insertFocusImage(status,
							urlResult);
				}
				NewsContent newsContent = new NewsContent();
				newsContent.setJson(urlResult);
				return newsContent;
			} else {
				return null;
			}
		} catch (UnknownHostException e) {
			// UnknownHostException is an IOException, so it must be caught before the IOException
			// clause to report WHAT_NONET rather than WHAT_OUTTIME.
			e.printStackTrace();
			handler.obtainMessage(NetTask.WHAT_NONET).sendToTarget();
			// Cancelling means onPostExecute is not called, so the error code is the only message
			// the handler receives.
			cancel(true);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.obtainMessage(NetTask.WHAT_FAIL).sendToTarget();
			cancel(true);
		} catch (IOException e) {
			e.printStackTrace();
			handler.obtainMessage(NetTask.WHAT_OUTTIME).sendToTarget();
			cancel(true);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(NetTask.WHAT_JSON).sendToTarget();
			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(NetTask.WHAT_ERR).sendToTarget();
			cancel(true);
		}
		return null;
	}

	/*
	 * 结果不为空时给主页面发送 what=1 的消息
	 */
	@Override
	protected void onPostExecute(BaseBean result) {
		super.onPostExecute(result);
		// An empty response yields null, and then no message is sent at all.
		if (result != null) {
			handler.obtainMessage(WHAT_SUCCESS, result).sendToTarget();
		}

	}

}
