/*
 * Drives the chart screens through the real UI on top of AppHost. Each test builds a chart in
 * CreateChartActivity by picking entries from list screens, then checks the Charts tab, the
 * five-page ChartActivity and its menu actions against the charts GearData stores. The main field
 * is set in openChartForm, so openChartForm or createRoadChart must run before openChart or any
 * use of main.
 */
package com.obravo;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obravo.models.Chart;
import com.obravo.ui.activities.ChartActivity;
import com.obravo.ui.activities.CreateChartActivity;
import com.obravo.ui.activities.MainActivity;
import com.obravo.ui.activities.SelectListActivity;
import com.obravo.ui.views.TitlePageIndicator;
import com.obravo.utils.GearData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChartsTest extends AppHost {

	private MainActivity main;

	/** Opens CreateChartActivity by the new-chart action of the Charts tab. */
	private CreateChartActivity openChartForm() {
		main = startMain();
		selectTab(main, 2);
		// Tab 2 is the Charts tab, and its add action starts CreateChartActivity, which next
		// builds from main's started intent.
		shadowOf(main).clickMenuItem(R.id.action_add);
		return next(main);
	}

	/** Makes a chart "Road" in CreateChartActivity. */
	private void createRoadChart() {
		CreateChartActivity create = openChartForm();

		// chainrings 50 and 34, sprockets 25 and 28 (the presets run from 20), the second tire and crank
		pick(create, R.id.chartChainrings, 30);
		pick(create, R.id.chartChainrings, 14);
		pick(create, R.id.chartSprockets, 5);
		pick(create, R.id.chartSprockets, 8);
		pick(create, R.id.chartTire, 1);
		pick(create, R.id.chartCrankLength, 1);
		assertEquals("50, 34", text(create, R.id.chartChainrings));
		assertEquals("25-622 (700x25C), 2105 mm", text(create, R.id.chartTire));

		// The first save, with the name still empty, must show the toast and leave the form open.
		click(create, R.id.chartSave);
		assertEquals(main.getString(R.string.please_fill_in_all_fields), ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());

		((TextView) create.findViewById(R.id.chartName)).setText("Road");
		click(create, R.id.chartSave);
		assertTrue(create.isFinishing());
		// Pausing and resuming main makes ChartsFragment.onResume rebuild its rows from GearData.
		mainController.pause().resume();
		idle();
	}

	private ActivityController<ChartActivity> chartController;

	private ChartActivity openChart(int position) {
		ListView list = (ListView) main.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(position);
		// The controller is kept so tests can recreate the same chart screen later.
		chartController = Robolectric.buildActivity(ChartActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		idle();
		return chartController.get();
	}

	@Test
	public void newChartShowsInTheChartsTab() {
		createRoadChart();

		ListView list = (ListView) main.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Road", list.getAdapter().getItem(0));
		Chart chart = GearData.getChartList(main).get(0);
		assertEquals(Arrays.asList(25, 28), chart.getSprockets());
		// The crank length picked at position 1 is stored as 170.
		assertEquals(170f, chart.getCrankLength(), 0);
	}

	@Test
	public void chartScreenShowsFivePagesAndTheSpeedFollowsTheCadence() {
		createRoadChart();
		ChartActivity chart = openChart(0);

		TitlePageIndicator indicator = (TitlePageIndicator) chart.findViewById(R.id.indicator);
		assertEquals(5, indicator.getChildCount());
		assertEquals("Development", ((TextView) indicator.getChildAt(3)).getText());
		// ratio page: a header row of chainrings, then a row a sprocket
		View ratioPage = page(chart, 0);
		assertEquals("50", value(ratioPage, 0, R.id.value1));
		assertEquals("25", value(ratioPage, 1, R.id.sprocketTitle));
		// 50/25 gives 2.00.
		assertEquals("2.00", value(ratioPage, 1, R.id.value1));
		// Row 2 is the 28 sprocket and column 2 the 34 chainring: 34/28 = 1.214, shown as "1.21".
		assertEquals("1.21", value(ratioPage, 2, R.id.value2));

		((ViewPager) chart.findViewById(R.id.pager)).setCurrentItem(4, false);
		idle();
		assertTrue(indicator.getChildAt(4).isSelected());
		View speedPage = page(chart, 4);
		// 50x25 with the 2105 mm tire at cadence 90
		assertEquals("22.73", value(speedPage, 1, R.id.value1));
		speedPage.findViewById(R.id.cadencePlus).performClick();
		// Cadence 91 gives 2 × 2.105 × 91 × 0.06 = 22.987; the bar at 100 below gives 25.26.
		assertEquals("22.99", value(speedPage, 1, R.id.value1));
		((SeekBar) speedPage.findViewById(R.id.cadenceSeekBar)).setProgress(100);
		assertEquals("25.26", value(speedPage, 1, R.id.value1));

		// the pages keep their chart, mode and cadence when the screen is made again
		chartController.recreate();
		idle();
		chart = chartController.get();
		assertEquals("25.26", value(page(chart, 4), 1, R.id.value1));
		// Page 3 shows the distance per crank turn: 2.00 × 2.105 m = 4.21.
		assertEquals("4.21", value(page(chart, 3), 1, R.id.value1));
		// and again, with the pages not on screen
		chartController.recreate();
		idle();
		chart = chartController.get();
		((ViewPager) chart.findViewById(R.id.pager)).setCurrentItem(0, false);
		idle();
		assertEquals("2.00", value(page(chart, 0), 1, R.id.value1));
	}

	private static View page(ChartActivity chart, int position) {
		// Finds a pager page by the fragment tag FragmentPagerAdapter gives it,
		// "android:switcher:<pager id>:<position>".
		return chart.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private static String value(View page, int row, int id) {
		ViewGroup table = (ViewGroup) page.findViewById(R.id.chartTableLayout);
		// Row 0 of the table is the chainring header, and each further row is one sprocket.
		return ((TextView) table.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void chartMenuEditsCopiesSharesAndDeletes() throws Exception {
		createRoadChart();
		ChartActivity chart = openChart(0);

		shadowOf(chart).clickMenuItem(R.id.action_edit);
		CreateChartActivity edit = next(chart);
		assertEquals("Road", text(edit, R.id.chartName));
		assertEquals("25, 28", text(edit, R.id.chartSprockets));
		((TextView) edit.findViewById(R.id.chartName)).setText("Gravel");
		click(edit, R.id.chartSave);
		// Editing replaces the chart in place, so the count stays at one.
		assertEquals(1, GearData.getChartList(main).size());
		assertEquals("Gravel", GearData.getChartList(main).get(0).getName());

		chart = openChart(0);
		shadowOf(chart).clickMenuItem(R.id.action_save_copy);
		// Save copy appends a second chart with " copy" added to the name.
		assertEquals("Gravel copy", GearData.getChartList(main).get(1).getName());

		// Share writes an HTML file only with storage mounted. The file path comes back in
		// EXTRA_STREAM and is read to check the chart's name and ratio.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(chart).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(chart).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String html = new String(Files.readAllBytes(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath()));
		assertTrue(html.contains("Gravel copy"));
		assertTrue(html.contains("2.00"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		shadowOf(chart).clickMenuItem(R.id.action_share);
		// With storage unmounted, share shows the mount_sd toast instead.
		assertEquals(main.getString(R.string.mount_sd), ShadowToast.getTextOfLatestToast());

		shadowOf(chart).clickMenuItem(R.id.action_delete);
		assertTrue(chart.isFinishing());
		mainController.pause().resume();
		idle();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// After delete and a resume, one chart remains in the list.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Gravel", list.getAdapter().getItem(0));
	}

	@Test
	public void chartFormTakesOneToThreeChainringsOnce() {
		CreateChartActivity create = openChartForm();

		pick(create, R.id.chartChainrings, 30);
		// Picking position 30 again is ignored as a duplicate, and positions 19 and 10 add 39 and
		// 30 in picking order.
		pick(create, R.id.chartChainrings, 30);
		pick(create, R.id.chartChainrings, 19);
		pick(create, R.id.chartChainrings, 10);
		assertEquals("50, 39, 30", text(create, R.id.chartChainrings));
		// a fourth is not offered
		click(create, R.id.chartChainrings);
		// With three chainrings the tap starts no activity at all.
		assertEquals(null, shadowOf(create).getNextStartedActivity());

		// a list left with back changes nothing
		click(create, R.id.chartTire);
		SelectListActivity tires = next(create);
		tires.onBackPressed();
		returnResult(create, tires);
		// The tire is still the first entry set when the form opened.
		assertEquals("23-622 (700x23C), 2096 mm", text(create, R.id.chartTire));

		click(create, R.id.chartChainringsClear);
		assertEquals("", text(create, R.id.chartChainrings));
	}
}
