/*
 * A ListFragment that only declares a callback taking a PreferenceScreen root and an int id.
 */
package com.obravo.ui.support;

import android.preference.PreferenceScreen;
import android.support.v4.app.ListFragment;

public class PreferenceListFragment extends ListFragment {

	public interface OnPreferenceAttachedListener {
		public void onPreferenceAttached(PreferenceScreen root, int xmlId);
	}
}
