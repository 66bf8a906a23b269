/*
 * Stand-in for the kankan Android-wheel widget, which no package registry serves:
 * only what ObraVo calls, written from its callers.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A vertical wheel that shows the current item between its neighbours. Dragging it up by
 * one item's height turns it to the next item, dragging it down to the previous one.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 3;
	private static final int DEFAULT_ITEM_HEIGHT = 40; // dp, until the items are laid out

	private ArrayWheelAdapter<?> mAdapter;
	private int mCurrentItem = 0;
	private float mLastY;
	// pixels dragged and not yet turned into an item change
	private int mScrolled;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		buildItems();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Animation is not supported: the wheel always turns at once. */
	public void setCurrentItem(int index, boolean animated) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0)
			return;
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			buildItems();
			for (OnWheelChangedListener listener : mChangingListeners)
				listener.onChanged(this, old, mCurrentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mScrolled = 0;
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener listener : mScrollingListeners)
				listener.onScrollingStarted(this);
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - mLastY);
			if (delta != 0) {
				mLastY += delta;
				mScrolled += delta;
				for (OnWheelScrollListener listener : mScrollingListeners)
					listener.onScrollingChanged(this, delta);
				int items = mScrolled / getItemHeight();
				if (items != 0) {
					mScrolled -= items * getItemHeight();
					setCurrentItem(mCurrentItem - items);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mScrolled = 0;
			for (OnWheelScrollListener listener : mScrollingListeners)
				listener.onScrollingFinished(this);
			break;
		}
		return true;
	}

	private int getItemHeight() {
		if (getChildCount() > 0 && getChildAt(0).getHeight() > 0)
			return getChildAt(0).getHeight();
		return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
	}

	private void buildItems() {
		removeAllViews();
		if (mAdapter == null)
			return;
		for (int i = mCurrentItem - VISIBLE_ITEMS / 2; i <= mCurrentItem + VISIBLE_ITEMS / 2; i++)
			addView(mAdapter.getItem(i, this));
	}
}
