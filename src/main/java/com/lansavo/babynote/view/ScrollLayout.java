/*
 * Lays its children side by side, one width each, and scrolls to the current screen. A move is
 * intercepted once it passes the touch slop and is more horizontal than vertical; the content then
 * follows the finger, and release snaps to a page. Going past either end of the pageNo pages moves
 * to the next or previous week: the children are removed and the listener is told to fill them.
 * Every screen change updates MyApplication's week label and the bound PageControlView. Callers
 * must set weekCount and pageNo, since both start at 0.
 */
package com.lansavo.babynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lansavo.babynote.activity.MyApplication;

/**
 * Pages side by side, one screen wide, one shown. A drag or fling settles on the next or previous
 * page; past either end of a week it moves to the neighbouring week, whose pages the activity loads
 * through OnScreenChangeListenerDataLoad.
 */
public class ScrollLayout extends ViewGroup {
	/** 1 guide, 2 baby, 3 cookbook: tells MyApplication.ChangeWeek whose label to move */
	public int ACTIVITY_TAG;
	/** every week or group before the last one holds this many pages */
	private static final int WEEK_PAGES = 7;
	private Scroller mScroller;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mDownScroll;
	private boolean mDragging;
	private int mCurScreen;
	/**
	 * Weeks count from 1, and weekCount is the last one.
	 */
	private int mCurWeek = 1;
	private int weekCount;
	/**
	 * Number of pages in the current week; snapping to this index or beyond starts the next week.
	 */
	private int pageNo;
	private OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad;
	PageControlView pageControl;

	public interface OnScreenChangeListenerDataLoad {
		void onScreenChange(int currentIndex);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each page is measured with this layout's own specs, so every page gets the full
			// size.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// For a width of 480, child 2 spans 960 to 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// After a relayout, such as after a week's pages are loaded, the view jumps to the current
		// page unless an animation or a drag is running.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Each frame redraws, which calls computeScroll again until the Scroller finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startDrag(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - mDownX);
			// With a slop of 8, a move of 20 across and 5 down starts a drag, while 20 across and
			// 30 down does not.
			mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		// Returning true takes the rest of the gesture away from the child under the finger.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startDrag(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// mDownX minus x grows as the finger moves left, so the content scrolls toward the
			// next page.
			scrollTo(mDownScroll + (int) (mDownX - ev.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			int dx = (int) (mDownX - ev.getX());
			// a short quick stroke counts as a fling
			boolean fling = Math.abs(dx) > mTouchSlop && ev.getEventTime() - ev.getDownTime() < 300;
			// For a width of 480, a 170-pixel drag to the left passes a third of the width and
			// goes forward; a 30-pixel stroke within 300 ms also goes forward as a fling.
			if (dx > getWidth() / 3 || (fling && dx > 0)) {
				snapToScreen(mCurScreen + 1);
			} else if (-dx > getWidth() / 3 || (fling && dx < 0)) {
				snapToScreen(mCurScreen - 1);
			} else {
				snapToScreen(mCurScreen);
			}
			break;
		}
		return true;
	}

	private void startDrag(MotionEvent ev) {
		mScroller.forceFinished(true);
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDownScroll = getScrollX();
		mDragging = false;
	}

	private void snapToScreen(int whichScreen) {
		// Forward from the end of a week other than the last goes to page 0 of the next week; back
		// from page 0 of a week after the first goes to page 6 of the previous week.
		if (whichScreen >= pageNo && mCurWeek < weekCount) {
			changeWeek(mCurWeek + 1, 0);
			return;
		}
		if (whichScreen < 0 && mCurWeek > 1) {
			changeWeek(mCurWeek - 1, WEEK_PAGES - 1);
			return;
		}
		// Within a week, or past either end of the first and last weeks, the target is clamped to
		// the pages that exist.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		// Animates from the current scroll position to the page over 300 ms.
		mScroller.startScroll(getScrollX(), 0, whichScreen * getWidth() - getScrollX(), 0, 300);
		invalidate();
		if (changed) {
			screenChanged();
		}
	}

	/** Leaves this week's pages for the given page of another week, which the activity loads. */
	private void changeWeek(int week, int screen) {
		// The page is stored before the children are removed; once the listener adds the new
		// pages, onLayout scrolls to it.
		mCurWeek = week;
		mCurScreen = screen;
		removeAllViews();
		scrollTo(0, 0);
		// The label and dots move before the listener loads, so they show the new week even while
		// it has no pages.
		screenChanged();
		if (onScreenChangeListenerDataLoad != null) {
			onScreenChangeListenerDataLoad.onScreenChange(screen);
		}
	}

	private void screenChanged() {
		// ACTIVITY_TAG tells MyApplication which screen's label to change.
		MyApplication.getInstance().ChangeWeek(mCurWeek, mCurScreen, ACTIVITY_TAG);
		if (pageControl != null) {
			pageControl.setCurrent(mCurScreen);
		}
	}

	/** Jumps to a page without animation; without pages yet, the stored screen is kept. */
	public void setToScreen(int whichScreen) {
		// With no pages, mCurScreen is left as it was, so the layout that follows loading scrolls
		// to it.
		if (getChildCount() == 0) {
			return;
		}
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mScroller.forceFinished(true);
		scrollTo(mCurScreen * getWidth(), 0);
	}

	public void setWeekCount(int weekCount) {
		this.weekCount = weekCount;
	}

	public int getmCurWeek() {
		return mCurWeek;
	}

	public void setmCurWeek(int mCurWeek) {
		this.mCurWeek = mCurWeek;
	}

	public int getmCurScreenInActivity() {
		return mCurScreen;
	}

	public void setmCurScreen(int mCurScreen) {
		// This only stores the page; the view moves to it at the next layout.
		this.mCurScreen = mCurScreen;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
		this.onScreenChangeListenerDataLoad = listener;
	}
}
