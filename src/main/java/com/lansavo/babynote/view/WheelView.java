/*
 * Draws five rows centred on the current item, each twice the text size tall. The centre row is
 * black with the label appended; the other rows are grey, and a non-cyclic wheel skips rows past
 * either end. setCurrentItem wraps or clamps the index and tells the changing listeners only when
 * the item actually changes. A vertical drag calls it once per item height and brackets the drag
 * with scrolling-listener calls. An adapter must be set before setCurrentItem is called or the
 * wheel is touched, since both read the item count.
 */
package com.lansavo.babynote.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansavo.babynote.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the current item between its neighbours, with a label beside it. A
 * vertical drag moves through the items one item height at a time.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * The size is static, so fillScreen resizes every wheel. For a width of 480 it gives 32, an
	 * item height of 64 and a wheel 320 tall.
	 */
	private static int textSize = 24;
	private ArrayWheelAdapter<String> adapter;
	private int currentItem;
	private boolean cyclic;
	private String label = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private float lastY;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sizes the wheels' text for the screen that MyApplication holds.
	 */
	public static void fillScreen(Activity activity) {
		textSize = ((MyApplication) activity.getApplication()).getWidth() / 15;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** A current item past the new items' end moves to the last one. */
	public void setAdapter(ArrayWheelAdapter<String> adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		// With 12 items, a cyclic wheel maps -1 to 11 and 13 to 1; a non-cyclic one maps -1 to 0
		// and 13 to 11.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		int centerY = getHeight() / 2;
		int count = adapter.getItemsCount();
		// i runs from -2 to 2, so the current item sits in the middle with two items on each side.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			String text = adapter.getItem(index) + (i == 0 ? label : "");
			// The baseline sits a third of the text size below each row's centre line, which
			// places the glyphs around the middle of the row.
			canvas.drawText(text, getWidth() / 2, centerY + i * itemHeight() + textSize / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each drag is measured from where the finger went down.
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// With an item height of 48 and the finger 100 pixels above lastY, the step count is
			// 2. lastY moves by 96, so the 4-pixel remainder carries into the next move.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				lastY -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Scrolling starts only on a move, so a tap without movement sends no scrolling
			// events.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
