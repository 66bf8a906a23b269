/*
 * Plays the user on the Main and Compare tabs: turning the gear wheels, pressing cadence and speed
 * buttons, moving bars and picking entries in the side panels. The asserts check the ratio, speed,
 * time, distance and rotation texts computed from the chosen gear, tire and cadence. The last test
 * also checks that cadence carries between the two tabs.
 */
package com.obravo;

import android.widget.SeekBar;

import com.obravo.ui.activities.MainActivity;
import com.obravo.ui.views.RotatableImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MainTabTest extends AppHost {

	@Test
	public void turningTheWheelsShowsRatioAndSpeedAndTheBarsMoveTogether() {
		// the speed bar leads the cadence bar when it is touched
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MainActivity main = startMain();
		// The gear image angle is read before turning so the test can show the drag rotated it.
		float angle = ((RotatableImageView) main.findViewById(R.id.gear1)).getAngle();

		setGear(main, 50, 25);

		assertEquals("2.00", text(main, R.id.gearRatio));
		// 2096 mm tire at cadence 90
		assertEquals("22.6", text(main, R.id.speedValue));
		assertNotEquals(angle, ((RotatableImageView) main.findViewById(R.id.gear1)).getAngle(), 0);
		// AppHost counts each MediaPlayer the click sound creates.
		assertTrue(clicks > 0);

		click(main, R.id.cadencePlus);
		assertEquals("91", text(main, R.id.cadenceValue));
		// The speed bar follows the cadence value, 91.
		assertEquals(91, ((SeekBar) main.findViewById(R.id.speedSeec)).getProgress());
		assertEquals("22.9", text(main, R.id.speedValue));

		((SeekBar) main.findViewById(R.id.cadenceSeec)).setProgress(100);
		assertEquals(100, ((SeekBar) main.findViewById(R.id.speedSeec)).getProgress());
		// 2 × 2.096 × 100 × 0.06 = 25.152, shown as "25.2".
		assertEquals("25.2", text(main, R.id.speedValue));

		click(main, R.id.speedMinus);
		// Moving the speed bar down one step lowers the cadence bar to 99.
		assertEquals(99, ((SeekBar) main.findViewById(R.id.cadenceSeec)).getProgress());
	}

	@Test
	public void leftPanelShowsThePickedTireAndCrankLength() {
		MainActivity main = startMain();

		pick(main, R.id.tiresTimeValue, 1);
		// In the left panel tiresTimeValue shows the tire name, and distanceTireValue shows its
		// length.
		assertEquals("25-622 (700x25C)", text(main, R.id.tiresTimeValue));
		assertEquals("2105", text(main, R.id.distanceTireValue));

		pick(main, R.id.crankValue, 1);
		assertEquals("170", text(main, R.id.crankValue));
	}

	@Test
	public void rightPanelFixesTimeDistanceOrRotations() {
		MainActivity main = startMain();
		setGear(main, 50, 25);
		// The right button switches the same views to time, distance and crank rotations.
		click(main, R.id.mainTopButtonRight);

		// 1 h
		pick(main, R.id.tiresTimeValue, 4);
		assertEquals("1h 0m 0s", text(main, R.id.tiresTimeValue));
		// One hour at 22.637 km/h is 22.64 km, and 90 turns per minute for 60 minutes is 5400
		// rotations.
		assertEquals("22.64", text(main, R.id.distanceTireValue));
		assertEquals("5400.0", text(main, R.id.crankValue));

		// 10 km
		pick(main, R.id.distanceTireValue, 2);
		assertEquals("10.00", text(main, R.id.distanceTireValue));
		// 10 km / 22.637 km/h = 0.4418 h = 26.5 min, shown as "26m 30s".
		assertEquals("26m 30s", text(main, R.id.tiresTimeValue));

		// 1000 rotations: a short distance shows in metres
		pick(main, R.id.crankValue, 2);
		assertEquals("1000", text(main, R.id.crankValue));
		// 1000 rotations at 90 per minute take 11.11 min, shown as "11m 6s". They cover 1000 ×
		// 2.00 × 2.096 m = 4192 m.
		assertEquals("11m 6s", text(main, R.id.tiresTimeValue));
		assertEquals("4192", text(main, R.id.distanceTireValue));
		assertEquals("DISTANCE (M)", text(main, R.id.distanceTire));
	}

	@Test
	public void compareTabSetsTheMainGearAgainstTheCompareWheels() {
		MainActivity main = startMain();
		setGear(main, 50, 25);
		((SeekBar) main.findViewById(R.id.cadenceSeec)).setProgress(100);

		// the Compare tab rides at the Main tab's cadence
		selectTab(main, 1);
		assertEquals("100", text(main, R.id.cadenceValue));
		assertEquals("50x25", text(main, R.id.compareHeaderLeft));
		assertEquals("2.00", text(main, R.id.compareValueLeft1));
		assertEquals("4.04", text(main, R.id.compareValueLeft2));
		assertEquals("52.53", text(main, R.id.compareValueLeft3));
		// Distance per crank turn: 2.00 × 2.096 m = 4.19.
		assertEquals("4.19", text(main, R.id.compareValueLeft4));
		// At cadence 100: 2 × 2.096 × 100 × 0.06 = 25.152, shown as "25.15".
		assertEquals("25.15", text(main, R.id.compareValueLeft5));
		assertEquals("2m 23s", text(main, R.id.compareValueLeft6));

		setGear(main, 34, 28);
		assertEquals("34x28", text(main, R.id.compareHeaderRight));
		assertEquals("1.21", text(main, R.id.compareValueRight1));
		// 34/28 × 2.096 × 100 × 0.06 = 15.271, shown as "15.27".
		assertEquals("15.27", text(main, R.id.compareValueRight5));

		// and takes it again when it changed on the Main tab
		selectTab(main, 0);
		click(main, R.id.cadenceMinus);
		click(main, R.id.cadenceMinus);
		selectTab(main, 1);
		assertEquals("98", text(main, R.id.cadenceValue));
		// At cadence 98: 4.192 × 98 × 0.06 = 24.649, shown as "24.65".
		assertEquals("24.65", text(main, R.id.compareValueLeft5));

		// and the Main tab takes the cadence set on the Compare tab
		click(main, R.id.cadencePlus);
		selectTab(main, 0);
		assertEquals("99", text(main, R.id.cadenceValue));
	}
}
