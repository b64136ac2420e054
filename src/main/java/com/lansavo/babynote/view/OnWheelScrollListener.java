package com.lansavo.babynote.view;

/**
 * Told when a drag of a wheel starts and when it settles.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
