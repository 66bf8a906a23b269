/*
 * Stand-in for the kankan Android-wheel widget, which no package registry serves:
 * only what ObraVo calls, written from its callers.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a wheel its items: each item is the item layout with the item's text in its text view
 */
public class ArrayWheelAdapter<T> {

	private Context mContext;
	private Object[] mItems;
	private int mItemResource;
	private int mItemTextResource;

	public ArrayWheelAdapter(Context context, Object[] items) {
		mContext = context;
		mItems = items;
	}

	public void setItemResource(int itemResource) {
		mItemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		mItemTextResource = itemTextResource;
	}

	public int getItemsCount() {
		return mItems.length;
	}

	/** An index outside the items gives an empty item, to fill the wheel at its ends. */
	public View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
		TextView text = (TextView) view.findViewById(mItemTextResource);
		text.setText(index >= 0 && index < mItems.length ? String.valueOf(mItems[index]) : "");
		return view;
	}
}
