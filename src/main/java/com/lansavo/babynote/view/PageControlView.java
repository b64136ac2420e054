/*
 * Binding registers this view in the ScrollLayout so the layout can call setCurrent on each page
 * change. It then makes one ImageView per page the layout holds at that moment and marks the
 * layout's current screen.
 */
package com.lansavo.babynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansavo.babynote.activity.R;

/**
 * One dot per page of a ScrollLayout, the current one marked.
 */
public class PageControlView extends LinearLayout {

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindScrollViewGroup(ScrollLayout scrollLayout) {
		scrollLayout.pageControl = this;
		removeAllViews();
		// The dot count is fixed when binding; pages added or removed later only change the dots
		// after another bind.
		for (int i = 0; i < scrollLayout.getChildCount(); i++) {
			addView(new ImageView(getContext()));
		}
		setCurrent(scrollLayout.getmCurScreenInActivity());
	}

	/**
	 * An index outside the dots, such as -1, leaves every dot unmarked.
	 */
	void setCurrent(int current) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == current ? R.drawable.dot_press : R.drawable.dot);
		}
	}
}
