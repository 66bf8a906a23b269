/*
 * Drives the settings tab of MainActivity under Robolectric. Each test starts the main activity,
 * moves to the fourth tab and clicks rows found by their string-resource tag. The tests cover the
 * unit choice, the list settings opened in SelectListActivity, adding entries through
 * CreateListElementActivity, and the information rows. Each result is followed back into
 * preferences, the database and the Main tab. The field main is set by startSettings, so every
 * helper that reads it needs that call first.
 */
package com.obravo;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obravo.models.Distance;
import com.obravo.ui.activities.CreateListElementActivity;
import com.obravo.ui.activities.MainActivity;
import com.obravo.ui.activities.SelectListActivity;
import com.obravo.utils.Constants;
import com.obravo.utils.DataBaseHelper;
import com.obravo.utils.GearPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppHost {

	private MainActivity main;

	/**
	 * Tab index 3 is the settings tab. The activity is also kept in main for openList and for the
	 * tests.
	 */
	private MainActivity startSettings() {
		main = startMain();
		selectTab(main, 3);
		return main;
	}

	/** Opens the list setting of the row with the given tag. */
	private SelectListActivity openList(int tag) {
		// The click starts SelectListActivity, and next fetches that started activity from main,
		// so main must already be set.
		tagged(main, tag).performClick();
		return next(main);
	}

	/**
	 * The standard android.R.id.list view carries both the entries and their checked state.
	 */
	private static ListView list(SelectListActivity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	@Test
	public void unitMphIsKeptAndUsedByListsAndTheMainTab() {
		startSettings();
		tagged(main, R.string.unit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the unit dialog is mph, as the row's subtitle and the stored unit value 1 then
		// show.
		shadowOf(dialog).clickOnItem(1);

		assertEquals("mph", ((TextView) tagged(main, R.string.unit).findViewById(android.R.id.text2)).getText());
		assertEquals(1, GearPreferences.getUnit(main));
		Distance distance = new Distance();
		distance.setLength(10);
		// With mph chosen, a distance preset of length 10 is named in miles.
		assertEquals("10 miles", distance.getListName(main));

		selectTab(main, 0);
		assertEquals("Speed, mph", text(main, R.id.speedHeader));
		// 64x64 with the 2096 mm tire at cadence 90 is 11.3 km/h
		assertEquals("7.0", text(main, R.id.speedValue));
	}

	@Test
	public void eachListSettingOpensItsWholeListInSettingsMode() {
		startSettings();
		int[] tags = { R.string.tire, R.string.chainring, R.string.rear_sprocket, R.string.crank_length,
				R.string.crank_rotations, R.string.distance, R.string.time };
		int[] types = { Constants.TIRE_LIST, Constants.CHAINRING_LIST, Constants.REAR_SPROCKET_LIST,
				Constants.CRANK_LENGTH_LIST, Constants.CRANK_ROTATION_LIST, Constants.DISTANCE_LIST, Constants.TIME_LIST };
		// In settings mode every entry starts checked, so the entry count and the checked count
		// are the same for each list.
		int[] counts = { 10, 45, 45, 4, 5, 6, 6 };
		for (int i = 0; i < tags.length; i++) {
			SelectListActivity list = openList(tags[i]);
			// The row tag picks the list type passed in the intent under LIST_TYPE_KEY. The
			// default 0 would mean no extra was given.
			assertEquals(types[i], list.getIntent().getIntExtra(Constants.LIST_TYPE_KEY, 0));
			assertEquals(counts[i], list(list).getCount());
			assertEquals(counts[i], list(list).getCheckedItemCount());
		}
	}

	@Test
	public void checkedEntriesAreSavedOnBackAndOneMustStay() {
		startSettings();
		SelectListActivity tires = openList(R.string.tire);

		// Clearing every check and pressing back shows the at-least-one toast and keeps the list
		// open without saving.
		shadowOf(tires).clickMenuItem(R.id.action_clear_all);
		tires.onBackPressed();
		assertEquals(main.getString(R.string.please_select_at_least_one_option), ShadowToast.getTextOfLatestToast());
		assertFalse(tires.isFinishing());

		shadowOf(tires).clickMenuItem(R.id.action_select_all);
		assertEquals(10, list(tires).getCheckedItemCount());

		shadowOf(tires).clickMenuItem(R.id.action_clear_all);
		// Checking positions 1 and 3 of the ten leaves two tires selected, and the second of them
		// has length 2155.
		list(tires).setItemChecked(1, true);
		list(tires).setItemChecked(3, true);
		tires.onBackPressed();
		// Lets the main-looper work queued by the back press run before the finish and the
		// database are checked.
		idle();
		assertTrue(tires.isFinishing());
		DataBaseHelper db = ((ObraVoApplication) main.getApplication()).getDbHelper();
		assertEquals(2, db.getSelectedTireList().size());
		assertEquals(2155, db.getSelectedTireList().get(1).getLength());

		// the Main tab offers just those two: the second is the 32 mm tire
		selectTab(main, 0);
		click(main, R.id.tiresTimeValue);
		SelectListActivity pick = next(main);
		assertEquals(2, list(pick).getCount());
		// Picking position 1 of the two offered entries returns the 2155 tire, which the Main tab
		// then shows as its distance value.
		tapEntry(pick, 1);
		returnResult(main, pick);
		assertEquals("2155", text(main, R.id.distanceTireValue));
	}

	/** Adds an entry through CreateListElementActivity, opened from the list's add action. */
	private void add(SelectListActivity list, String name, String value) {
		shadowOf(list).clickMenuItem(R.id.action_add);
		CreateListElementActivity create = next(list);
		((TextView) create.findViewById(R.id.elementName)).setText(name);
		((TextView) create.findViewById(R.id.elementValue)).setText(value);
		click(create, R.id.elementSave);
		assertTrue(create.isFinishing());
		// Hands the created entry back to the list activity, which then lists it checked, as the
		// callers assert.
		returnResult(list, create);
	}

	@Test
	public void addedEntriesShowCheckedAndAreKeptInTheDatabase() throws Exception {
		startSettings();
		SelectListActivity sprockets = openList(R.string.rear_sprocket);
		// An empty name is accepted for a sprocket. Only the value is needed here, unlike for
		// tires.
		add(sprockets, "", "11");
		// The new 11-tooth sprocket is listed first and checked.
		assertEquals("11", list(sprockets).getAdapter().getItem(0));
		assertTrue(list(sprockets).isItemChecked(0));

		SelectListActivity times = openList(R.string.time);
		add(times, "", "45");
		// Time entries are shown as minutes and seconds. The added 45 minutes comes after the six
		// bundled entries, at position 6.
		assertEquals("45m 0s", list(times).getAdapter().getItem(6));
		assertTrue(list(times).isItemChecked(6));

		SelectListActivity tires = openList(R.string.tire);
		shadowOf(tires).clickMenuItem(R.id.action_add);
		CreateListElementActivity create = next(tires);
		((TextView) create.findViewById(R.id.elementValue)).setText("2750");
		click(create, R.id.elementSave);
		// With only the value filled, saving a tire is refused with the fill-in-all-fields toast,
		// and the create screen stays open.
		assertEquals(main.getString(R.string.please_fill_in_all_fields), ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		add(tires, "Fat 26x4.0", "2750");
		// The named tire follows the ten bundled tires, at position 10.
		assertEquals("Fat 26x4.0", list(tires).getAdapter().getItem(10));

		// a new start finds the bundled database already there and keeps the entries
		DataBaseHelper db = new DataBaseHelper(main.getApplication());
		db.createDataBase();
		db.openDataBase();
		assertEquals(11, db.getSprocketList().get(0).getTeeth());
		// Times are kept in milliseconds, so 45 minutes is 45 * 60000 = 2700000.
		assertEquals(45 * 60000, db.getTimeList().get(4).getTime());
		assertEquals("Fat 26x4.0", db.getTireList().get(10).getName());
		db.close();
	}

	@Test
	public void informationRowsOpenTheirPagesTheMarketAndShare() {
		startSettings();
		tagged(main, R.string.help).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		// Help and comment rows open their pages with an ACTION_VIEW intent that holds the URL.
		assertEquals("http://ratiotool.example/user_manual.html", help.getDataString());
		tagged(main, R.string.commentquestion).performClick();
		assertEquals("http://ratiotool.example/contacts.html", shadowOf(main).getNextStartedActivity().getDataString());

		tagged(main, R.string.share).performClick();
		// Share starts an ACTION_SEND intent with the e-mail subject string as EXTRA_SUBJECT.
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(main.getString(R.string.share_via_email_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));

		tagged(main, R.string.ratereview).performClick();
		assertEquals("market://details?id=com.obravo", shadowOf(main).getNextStartedActivity().getDataString());
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent
		// that no activity resolves. The second rate click therefore takes the failure path and
		// shows the could-not-launch toast.
		shadowOf(main.getApplication()).checkActivities(true);
		tagged(main, R.string.ratereview).performClick();
		assertEquals(main.getString(R.string.couldnt_launch_the_market), ShadowToast.getTextOfLatestToast());
	}
}
