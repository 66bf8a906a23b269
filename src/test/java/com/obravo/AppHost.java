package com.obravo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obravo.ui.activities.MainActivity;
import com.obravo.utils.GearData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric as the app's host: starts MainActivity as the manifest names it and plays the
 * user's part (taps, drags, picks from lists).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	/** MediaPlayers made for the click sound */
	protected int clicks;
	protected ActivityController<MainActivity> mainController;

	@Before
	public void setUpHost() throws Exception {
		// GearData keeps its lists in static fields, which outlive one test
		for (Field f : GearData.class.getDeclaredFields()) {
			f.setAccessible(true);
			// Each ArrayList field gets a new empty list; int fields whose name starts with
			// currShort get -1, all other ints 0.
			if (f.getType() == ArrayList.class)
				f.set(null, new ArrayList<Object>());
			else if (f.getType() == int.class)
				f.setInt(null, f.getName().startsWith("currShort") ? -1 : 0);
		}
		// Every MediaPlayer data source counts as one click and plays 50 ms with no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			clicks++;
			return new ShadowMediaPlayer.MediaInfo(50, 0);
		});
		// AsyncTasks run at once on the calling thread, so their results are in place when the
		// test looks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected MainActivity startMain() {
		// setup() takes the activity through create, start and resume.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return mainController.get();
	}

	protected static void idle() {
		// Runs queued main-thread work; each helper ends with it so the UI is settled before the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void selectTab(MainActivity main, int tab) {
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(tab));
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Starts the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		// Peek reads the class first; getNextStartedActivity below then takes that same intent off
		// the queue.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T started = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
			idle();
			return started;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps an entry of a list activity (SelectListActivity). */
	protected static void tapEntry(Activity list, int position) {
		shadowOf(((ListView) list.findViewById(android.R.id.list))).performItemClick(position);
		idle();
	}

	/** Hands the result of a finished activity back to the one that asked for it. */
	protected static void returnResult(Activity from, Activity finished) {
		ShadowActivity result = shadowOf(finished);
		// The finished activity's own intent stands for the request; its result code and data go
		// to onActivityResult.
		shadowOf(from).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
		idle();
	}

	/** Opens the list by a tap on a view of the caller, picks the entry and returns to the caller. */
	protected static void pick(Activity caller, int viewId, int position) {
		click(caller, viewId);
		Activity list = next(caller);
		tapEntry(list, position);
		returnResult(caller, list);
	}

	/** Drags the wheel by a number of its items, one item at a time: positive is down. */
	protected static void drag(WheelView wheel, int items) {
		// The first child's height is taken as one item's height.
		int height = wheel.getChildAt(0).getHeight();
		int y = 0;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		for (int i = 0; i < Math.abs(items); i++) {
			// One move per item, so each step shifts the wheel by a single item.
			y += Integer.signum(items) * height;
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
		idle();
	}

	/** Turns the chainring and sprocket wheels of the shown Main or Compare tab to a gear. */
	protected static void setGear(Activity main, int chainring, int sprocket) {
		// the presets run from 20 to 64 teeth, all selected
		WheelView chainrings = (WheelView) main.findViewById(R.id.chainringWhell);
		WheelView sprockets = (WheelView) main.findViewById(R.id.sprocketWhell);
		// Index is teeth minus 20; dragging current minus target items lands on it, e.g. current 5
		// and 50 teeth (index 30) drag -25, i.e. up.
		drag(chainrings, chainrings.getCurrentItem() - (chainring - 20));
		drag(sprockets, sprockets.getCurrentItem() - (sprocket - 20));
	}

	protected static View tagged(Activity activity, int tag) {
		// Looks for the tag only within topLayout.
		return activity.findViewById(R.id.topLayout).findViewWithTag(tag);
	}
}
