/*
 * Hosts four action-bar tabs (main, compare, charts and settings) that share one container,
 * R.id.fragment_content. Each tab listener creates its fragment on the first selection and keeps
 * it in a field. Later selections swap that same instance back in with replace. The main and
 * compare tabs are two MainTabFragment instances that differ only by compare mode. When the main
 * tab is left, it stores its chainring, sprocket and cadence in activity fields, and the compare
 * tab reads them when it is selected. Cadence also flows back from compare to main the same way.
 */
package com.obravo.ui.activities;

import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.obravo.ObraVoApplication;
import com.obravo.R;
import com.obravo.ui.support.PreferenceListFragment;
import com.obravo.ui.views.ChartsFragment;
import com.obravo.ui.views.MainTabFragment;
import com.obravo.ui.views.SettingsTabFragment;

public class MainActivity extends SherlockFragmentActivity implements PreferenceListFragment.OnPreferenceAttachedListener {
	/**
	 * These fields hold each tab's fragment once it is first built. Each tab then reuses one
	 * instance, and its state, across switches.
	 */
	private MainTabFragment mMainTabFragment;
	private MainTabFragment mCompareTabFragment;
	private SettingsTabFragment mSettingsTabFragment;
	private ChartsFragment mChartsTabFragment;
	private int mPrevChecked;
	private Menu mMenu;
	/**
	 * Gear captured from the main tab when it loses selection and handed to the compare tab on its
	 * next selection; it stays 0 until the main tab has been left once.
	 */
	private int mChainringToCompare;
	private int mSprocketToCompare;
	/**
	 * Cadence shared by the main and compare tabs: the tab being left writes its value here, and
	 * the tab selected next reads it. It starts at 90.
	 */
	private int mCadence = 90;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main); 	
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS); 
		getSupportActionBar().setDisplayShowTitleEnabled(false); 
		getSupportActionBar().setDisplayShowHomeEnabled(false); 
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bar_repeat));
		((ObraVoApplication) getApplication()).getDbHelper().getTireList();
		
		ActionBar.Tab mainTab = getSupportActionBar().newTab();
		mainTab.setIcon(R.drawable.tab_main_selector);
		mainTab.setText(R.string.main_tab_name);
		mainTab.setTabListener(new ActionBar.TabListener() {
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				// Snapshots the main tab's values because the compare tab's onTabSelected reads
				// these fields, and it runs after this unselect when switching tabs.
				mChainringToCompare = mMainTabFragment.getChainring();
				mSprocketToCompare = mMainTabFragment.getSprocket();
				mCadence = mMainTabFragment.getCadence();
			}
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				if (mMainTabFragment == null) {
					// Init fragment
					mMainTabFragment = new MainTabFragment();
					// Pass any arguments/extras
					mMainTabFragment.setArguments(getIntent().getExtras());
					// The same fragment class serves the compare tab, so this flag, set before the
					// fragment is shown, is what tells the two apart.
					mMainTabFragment.setCompareMode(false);
					// Replace rather than add, so the shared container holds only the selected
					// tab's fragment. The transaction is the one the action bar passes in and is
					// not committed here.
					ft.replace(R.id.fragment_content, mMainTabFragment, "mainTab");
				} else {
					ft.replace(R.id.fragment_content, mMainTabFragment, "mainTab");
				}
				
				// Runs on every selection, not only the first, so a cadence changed on the compare
				// tab carries back. For example, set 100 on compare and switch: compare's unselect
				// stores 100 and this call applies it.
				mMainTabFragment.setCadence(mCadence);
			}
			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		});
		getSupportActionBar().addTab(mainTab);
		
		ActionBar.Tab compareTab = getSupportActionBar().newTab();
		compareTab.setIcon(R.drawable.tab_compare_selector);
		compareTab.setText(R.string.compare_gears);
		compareTab.setTabListener(new ActionBar.TabListener() {

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				// Only cadence flows back; the compare tab's own gear is not copied to the main
				// tab.
				mCadence = mCompareTabFragment.getCadence();				
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				if (mCompareTabFragment == null) {
					// Init fragment
					mCompareTabFragment = new MainTabFragment();
					// Pass any arguments/extras
					mCompareTabFragment.setArguments(getIntent().getExtras());	
					mCompareTabFragment.setCompareMode(true);
					mCompareTabFragment.setCompareChainring(mChainringToCompare);
					mCompareTabFragment.setCompareSprocket(mSprocketToCompare);
					ft.replace(R.id.fragment_content, mCompareTabFragment, "compareTab");
				} else {
					// A reused fragment is given the gear again here, so it reflects the latest
					// values taken from the main tab rather than those from its first creation.
					mCompareTabFragment.setCompareChainring(mChainringToCompare);
					mCompareTabFragment.setCompareSprocket(mSprocketToCompare);
					ft.replace(R.id.fragment_content, mCompareTabFragment, "compareTab");
				}
				mCompareTabFragment.setCadence(mCadence);
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		});
		getSupportActionBar().addTab(compareTab);
		
		ActionBar.Tab chartsTab = getSupportActionBar().newTab();
		chartsTab.setIcon(R.drawable.tab_charts_selector);
		chartsTab.setText(R.string.charts);
		chartsTab.setTabListener(new ActionBar.TabListener() {

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				// No gear or cadence is passed to the charts tab; it is built once and swapped in.
				if (mChartsTabFragment == null) {
					// Init fragment
					mChartsTabFragment = new ChartsFragment();
					// Pass any arguments/extras
					mChartsTabFragment.setArguments(getIntent().getExtras());		
					ft.replace(R.id.fragment_content, mChartsTabFragment, "chartsTab");
				} else {
					ft.replace(R.id.fragment_content, mChartsTabFragment, "chartsTab");
				}
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
				
			}
		});
		getSupportActionBar().addTab(chartsTab); 		
		
		ActionBar.Tab settingsTab = getSupportActionBar().newTab();
		settingsTab.setIcon(R.drawable.tab_settings_selector);
		settingsTab.setText(R.string.settings_tab_name);
		settingsTab.setTabListener(new ActionBar.TabListener() {

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				if (mSettingsTabFragment == null) {
					// Init fragment
					mSettingsTabFragment = new SettingsTabFragment();
					// Pass any arguments/extras
					mSettingsTabFragment.setArguments(getIntent().getExtras());		
					ft.replace(R.id.fragment_content, mSettingsTabFragment, "settingsTab");
				} else {
					ft.replace(R.id.fragment_content, mSettingsTabFragment, "settingsTab");
				}
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
				
			}
		});
		
		getSupportActionBar().addTab(settingsTab); 
		mPrevChecked = 0;	
	
	}

	/**
	 * Required by PreferenceListFragment's listener interface; attaching a preference screen
	 * triggers no action here.
	 */
	@Override
	public void onPreferenceAttached(PreferenceScreen root, int xmlId) {
	}
}
