/*
 * Stand-in for the kankan Android-wheel widget, which no package registry serves:
 * only what ObraVo calls, written from its callers.
 */
package kankan.wheel.widget;

/**
 * Called when the current item of a wheel changes
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
