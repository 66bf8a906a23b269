package com.obravo;

import com.actionbarsherlock.app.ActionBar;
import com.obravo.ui.activities.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppHost {

	@Test
	public void startOpensTheBundledDatabaseAndShowsFourTabsWithMainSelected() {
		MainActivity main = startMain();

		ActionBar bar = main.getSupportActionBar();
		assertEquals(4, bar.getTabCount());
		assertEquals(0, bar.getSelectedNavigationIndex());
		// named on a phone too, as their icons are plain shapes
		assertEquals(main.getString(R.string.settings_tab_name), bar.getTabAt(3).getText());
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("mainTab"));
		// the first tire of the bundled database, by name
		assertEquals("23-622 (700x23C)", text(main, R.id.tiresTimeValue));
		// 2096 is that tire's length, the one the speed examples in SettingsTest and UnitsTest
		// use.
		assertEquals("2096", text(main, R.id.distanceTireValue));
		// 45 sprockets, the same count the settings list shows for them.
		assertEquals(45, ((ObraVoApplication) main.getApplication()).getDbHelper().getSprocketList().size());
	}
}
