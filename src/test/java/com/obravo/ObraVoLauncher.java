/*
 * Builds MainActivity through its full create, start and resume lifecycle under Robolectric and
 * drains the main looper. It then prints the application class and every action bar tab, marking
 * the selected one. Last, it walks the view tree under the fragment content view and prints the
 * text it finds there.
 */
package com.obravo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.obravo.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, and prints what MainActivity shows:
 * mvn -q test -Dtest=ObraVoLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ObraVoLauncher {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks still queued on the main looper, so the tab content is in place before it
		// is read.
		shadowOf(activity.getMainLooper()).idle();
		ActionBar bar = activity.getSupportActionBar();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("Tab: " + bar.getTabAt(i).getText()
					+ (bar.getSelectedTab() == bar.getTabAt(i) ? " (selected)" : ""));
		}
		// The walk starts at the fragment container, so only the content of the shown tab is
		// printed, not the action bar.
		print(activity.findViewById(R.id.fragment_content));
	}

	private void print(View view) {
		// A hidden view ends the walk for its whole subtree, so text inside gone or invisible
		// parents is never printed.
		if (!view.isShown())
			return;
		// Text views with empty text are skipped and print nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
