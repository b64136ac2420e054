/*
 * Stand-in for the Umeng app-exchange (ad wall) view, which is not rebuilt here: adding the view
 * only logs.
 */
package com.umeng.newxp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.umeng.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {
	private final Context context;

	public ExchangeViewManager(Context context, ExchangeDataService dataService) {
		this.context = context;
	}

	public void addView(int type, View view, Drawable[] drawables) {
		Log.i("ExchangeViewManager", "ad wall " + type + " from " + context);
	}
}
