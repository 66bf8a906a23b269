/*
 * Shows one centred text label per page of a ViewPager and colours the current page's label
 * differently. Binding a pager makes this view the pager's page-change listener, copies its
 * current item and builds the labels from its adapter. Page selections then move the highlight
 * and, like scroll callbacks, are passed on to the optional listener. setViewPager must come
 * before setCurrentItem or notifyDataSetChanged, since both read the pager.
 */
package com.obravo.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravo.R;

/**
 * Shows the titles of the pages of a {@link ViewPager}, the current one highlighted
 */
public class TitlePageIndicator extends LinearLayout implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again returns early, so the labels are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		mViewPager = view;
		// This takes the pager's listener slot, so other code receives callbacks through
		// setOnPageChangeListener on this view.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		showCurrentPage();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Labels are rebuilt from scratch, so child i always stands for page i, which
		// showCurrentPage relies on.
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setPadding(4, 8, 4, 8);
			// Width 0 with weight 1 splits the row evenly: four pages give each label a quarter.
			addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		showCurrentPage();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		showCurrentPage();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	private void showCurrentPage() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			// If mCurrentPage matches no child, no label is highlighted.
			title.setSelected(i == mCurrentPage);
			title.setTextColor(getResources().getColor(i == mCurrentPage ? R.color.gear_size_selected_text
					: R.color.main_tab_lite_gray_text));
		}
	}
}
