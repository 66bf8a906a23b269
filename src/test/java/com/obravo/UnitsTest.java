package com.obravo;

import com.obravo.ui.activities.MainActivity;
import com.obravo.utils.Calculator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The mph unit: speeds in mph, distances in miles or feet, development in feet. */
public class UnitsTest extends AppHost {

	private MainActivity main;

	@Before
	public void setUpMph() {
		// Set before startMain so the screens read mph from the start.
		Calculator.setUnit(RuntimeEnvironment.getApplication(), Calculator.UNIT_MIL);
		main = startMain();
		setGear(main, 50, 25);
	}

	@Test
	public void shortRideDistanceShowsInFeet() {
		click(main, R.id.mainTopButtonRight);
		// the first time preset, 1 min at 14.07 mph
		assertEquals("1m 0s", text(main, R.id.tiresTimeValue));
		// 14.07 mph for 1 min is 0.2345 miles × 5280 ≈ 1238 ft.
		assertEquals("1238", text(main, R.id.distanceTireValue));
		assertEquals("DISTANCE (FT)", text(main, R.id.distanceTire));

		// 1 h is long enough for miles
		pick(main, R.id.tiresTimeValue, 4);
		assertEquals("14.07", text(main, R.id.distanceTireValue));
		assertEquals("DISTANCE (MILES)", text(main, R.id.distanceTire));
	}

	@Test
	public void compareTableShowsFeetAndOneMileEvery() {
		selectTab(main, 1);
		assertEquals("DEVELOPMENT, FT", text(main, R.id.compareHeader4));
		assertEquals("1 mile every", text(main, R.id.compareHeader6));
		// 2096 mm × 50/25 = 4192 mm ≈ 13.75 ft.
		assertEquals("13.75", text(main, R.id.compareValueLeft4));
		assertEquals("14.07", text(main, R.id.compareValueLeft5));
		// 60 / 14.07 = 4.264 min, which is 4m 15.9s, shown cut to 15s.
		assertEquals("4m 15s", text(main, R.id.compareValueLeft6));
	}
}
