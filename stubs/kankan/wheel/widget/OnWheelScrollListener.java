/*
 * Stand-in for the kankan Android-wheel widget, which no package registry serves:
 * only what ObraVo calls, written from its callers.
 */
package kankan.wheel.widget;

/**
 * Called while a wheel is dragged
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);

	/** @param pixels how far the wheel moved since the last call, down is positive */
	void onScrollingChanged(WheelView wheel, int pixels);
}
