/*
 * Supplies a pager with one chart fragment per tab, each built from the same Chart and its tab
 * position, and titles each page from the string resources in TABS. The page count starts at the
 * number of tabs and can be changed later, which refreshes the pager.
 */
package com.obravo.ui.support;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obravo.R;
import com.obravo.models.Chart;
import com.obravo.ui.views.ChartContenetFragment;

public class ChartFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Order matters: a tab's index here is passed on as the mode that the content fragment
     * switches on.
     */
    protected static final int[] TABS = new int[]{R.string.tab_ratio, R.string.tab_gain,
            R.string.tab_inches, R.string.tab_devel, R.string.tab_speed};

    private int mCount = TABS.length;
    private Context mContext;

    private Chart mChart;

    public ChartFragmentAdapter(FragmentManager fm, Context context, Chart c) {
        super(fm);
        mContext = context;
        mChart = c;

    }

    @Override
    public Fragment getItem(int position) {
        return ChartContenetFragment.newInstance(position, mChart);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TABS[position]);
    }

    /**
     * Counts outside 1 to 10 are ignored, and the pager is not notified.
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

}
