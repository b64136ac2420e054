/*
 * Overlay that switches between a progress view and an error view with a retry button, inflated
 * from loadinglayout into itself. Callers start with setLoadStart. They then call setLoadStop
 * either to hide the whole overlay and reveal a content view, or to show error text.
 */
package com.lansavo.babynote.baby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavo.babynote.activity.R;

/*
 * @description 孕儿宝典webview 加载提示
 */
public class LoadingLayout extends RelativeLayout {

	private LinearLayout ingLayout, errLayout;
	private Button btnRetry;
	private RelativeLayout loadingMain;
	private TextView errTv;
	private Context context;

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadingLayout(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, the one used when inflating from XML, stores the context and inflates
	 * the children. The other two leave every child field null, so the methods below depend on
	 * this one.
	 */
	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loadinglayout, this);
		btnRetry = (Button) view.findViewById(R.id.retryBtn);
		errTv = (TextView) view.findViewById(R.id.errText);
		loadingMain = (RelativeLayout) view.findViewById(R.id.loadingMain);
		ingLayout = (LinearLayout) view.findViewById(R.id.loadLayoutIng);
		errLayout = (LinearLayout) view.findViewById(R.id.loadLayoutErr);

	}

	public void setLoadStop(boolean bool, View v, String errStr) {
		// The failure branch leaves loadingMain as it is, so the overlay stays up showing the
		// error view. A null errStr gives the built-in default message.
		if (!bool) {
			ingLayout.setVisibility(View.GONE);
			errLayout.setVisibility(View.VISIBLE);
			if (errStr != null)
				errTv.setText(errStr);
			else
				errTv.setText("哎呀，网络健康出问题了！");
		} else {
			// Success hides the whole overlay, not only the progress view, and shows v when one is
			// given.
			loadingMain.setVisibility(View.GONE);
			if (v != null)
				v.setVisibility(View.VISIBLE);
		}
	}

	public void setLoadStart() {
		loadingMain.setVisibility(View.VISIBLE);
		errLayout.setVisibility(View.GONE);
		ingLayout.setVisibility(View.VISIBLE);
	}

	public void setBtnRetry(OnClickListener listener) {
		btnRetry.setOnClickListener(listener);
	}
}
