/*
 * Keeps the gear calculator's settings in one private SharedPreferences file: the cadence, the
 * speed unit, lists of tires, crank lengths, times, distances, rotations, chainrings and rear
 * sprockets, and the saved charts. Each list is stored flat, with one entry per field per index
 * (the key plus the index) and a separate count key. Readers rebuild model objects for indices 0
 * up to that count, and writers overwrite those indexed entries and then store the new count.
 * Every list reader except the chart reader seeds default data through initData when its count key
 * is absent and the inited flag is unset. Every put is its own edit followed by commit, so values
 * are written one at a time and synchronously.
 */
package com.obravo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obravo.R;
import com.obravo.models.Chainring;
import com.obravo.models.Chart;
import com.obravo.models.CrankLength;
import com.obravo.models.Distance;
import com.obravo.models.RearSprocket;
import com.obravo.models.Rotation;
import com.obravo.models.Time;
import com.obravo.models.Tire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GearPreferences {
	/**
	 * Every method opens this one preferences file. The key strings below are the stored names, so
	 * changing any of them leaves existing values unreadable, and reads then fall back to their
	 * defaults.
	 */
	final private static String PREFS_KEY = "GearPrefs";
	final private static String CADENCE_KEY = "cadence";
	final private static String UNIT_KEY = "unit";
	final private static String TIRE_NAME_KEY = "tireName";
	final private static String TIRE_LENGTH_KEY = "tireLenght";
	final private static String TIRE_SELECTED_KEY = "tireSelected";
	/**
	 * Per-item keys get the index appended as text, so tire 0's name lives under "tireName0". The
	 * count key holds how many indices a reader walks.
	 */
	final private static String TIRE_COUNT_KEY = "tireCount";

	final private static String CRANK_LENGTH_LENGTH_KEY = "crankLengtLengt";
	final private static String CRANK_LENGTH_SELECTED_KEY = "crankLengtSelected";
	final private static String CRANK_LENGTH_COUNT_KEY = "crankLengthCount";

	final private static String TIME_LENGTH_KEY = "timeLengt";
	final private static String TIME_SELECTED_KEY = "timeSelected";
	final private static String TIME_COUNT_KEY = "timeCount";

	final private static String DISTANCE_LENGTH_KEY = "distanceLengt";
	final private static String DISTANCE_SELECTED_KEY = "distanceSelected";
	final private static String DISTANCE_COUNT_KEY = "distanceCount";

	final private static String ROTATION_LENGTH_KEY = "rotationLengt";
	final private static String ROTATION_SELECTED_KEY = "rotationSelected";
	final private static String ROTATION_COUNT_KEY = "rotationCount";

	final private static String CHAINREING_LENGTH_KEY = "chainringLengt";
	final private static String CHAINREING_SELECTED_KEY = "chainringSelected";
	final private static String CHAINREING_COUNT_KEY = "chainringCount";

	final private static String SPROCKET_LENGTH_KEY = "sprocketLengt";
	final private static String SPROCKET_SELECTED_KEY = "sprocketSelected";
	final private static String SPROCKET_COUNT_KEY = "sprocketCount";

	/**
	 * For chart i, item kk is written by saveCharts as key + i + "_" + kk, for example
	 * "chartChainring0_1". initData writes the seeded chart as key + 0 + 0, which concatenates to
	 * "chartChainring00".
	 */
	final private static String CHART_NAME_KEY = "chartName";
	final private static String CHART_CRANK_LENGTH_KEY = "chartCrank";
	final private static String CHART_TIRE_LENGTH_KEY = "chartTireLength";
	final private static String CHART_TIRE_NAME_KEY = "chartTireName";
	final private static String CHART_CHAINRINGS_COUNT_KEY = "chartChainringsCount";
	final private static String CHART_SPROCKETS_COUNT_KEY = "chartSprocketCount";
	final private static String CHART_CHAINRING_KEY = "chartChainring";
	final private static String CHART_SPROCKET_KEY = "chartSprocket";
	final private static String CHART_COUNT_KEY = "chartCount";
	/**
	 * Set only at the end of initData. Readers seed defaults only while this flag is false, so
	 * seeding happens at most once after it succeeds.
	 */
	final private static String IS_INITED_KEY = "isInited";

	public static int getCadence(Context context) {
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		// Returns 90 when no cadence has ever been stored.
		return shPref.getInt(CADENCE_KEY, 90);
	}

	/**
	 * Seeds every list with default values, all marked selected, plus one sample chart. Each value
	 * type put here must match the getter used later, because SharedPreferences throws
	 * ClassCastException when a key is read as a different type than it was stored.
	 */
	private static void initData(Context context) {
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);

		// Tire
		String[] names = context.getResources().getStringArray(
				R.array.tire_names);
		int[] lengths = context.getResources().getIntArray(R.array.tire_lenght);
		// The tire count is clamped to the shorter of the two arrays so that names[i] and
		// lengths[i] both exist. For example, 10 names and 8 lengths store 8 tires.
		int tireCount = names.length;
		if (tireCount > lengths.length) {
			tireCount = lengths.length;
		}
		for (int i = 0; i < tireCount; i++) {
			shPref.edit().putString(TIRE_NAME_KEY + i, names[i]).commit();
			// Tires are not sorted, which keeps each name paired with the length at the same
			// resource index.
			shPref.edit().putInt(TIRE_LENGTH_KEY + i, lengths[i]).commit();
			shPref.edit().putBoolean(TIRE_SELECTED_KEY + i, true).commit();
		}
		shPref.edit().putInt(TIRE_COUNT_KEY, tireCount).commit();

		// Crank length
		lengths = context.getResources().getIntArray(R.array.crank_lenght);
		// Sorting gives ascending order by index, so the lists read back later start at the
		// smallest value.
		Arrays.sort(lengths);
		int cranksLenghtCount = lengths.length;
		for (int i = 0; i < cranksLenghtCount; i++) {
			// The int from the resource is widened to float, and getCrankLengthList reads it back
			// with getFloat.
			shPref.edit().putFloat(CRANK_LENGTH_LENGTH_KEY + i, lengths[i])
					.commit();
			shPref.edit().putBoolean(CRANK_LENGTH_SELECTED_KEY + i, true)
					.commit();
		}
		shPref.edit().putInt(CRANK_LENGTH_COUNT_KEY, cranksLenghtCount)
				.commit();

		// Times
		lengths = context.getResources().getIntArray(R.array.time);
		Arrays.sort(lengths);
		int timeCount = lengths.length;
		for (int i = 0; i < timeCount; i++) {
			// This is widened to long, to match the getLong in getTimeList.
			shPref.edit().putLong(TIME_LENGTH_KEY + i, lengths[i]).commit();
			shPref.edit().putBoolean(TIME_SELECTED_KEY + i, true).commit();
		}
		shPref.edit().putInt(TIME_COUNT_KEY, timeCount).commit();

		// Distances
		lengths = context.getResources().getIntArray(R.array.distance);
		Arrays.sort(lengths);
		int distanceCount = lengths.length;
		for (int i = 0; i < distanceCount; i++) {
			// This is stored as float to match getFloat in getDistanceList and saveDistanceList.
			shPref.edit().putFloat(DISTANCE_LENGTH_KEY + i, lengths[i])
					.commit();
			shPref.edit().putBoolean(DISTANCE_SELECTED_KEY + i, true).commit();
		}
		shPref.edit().putInt(DISTANCE_COUNT_KEY, distanceCount).commit();

		// rotation
		lengths = context.getResources().getIntArray(R.array.rotation);
		Arrays.sort(lengths);
		int rotationCount = lengths.length;
		for (int i = 0; i < rotationCount; i++) {
			shPref.edit().putInt(ROTATION_LENGTH_KEY + i, lengths[i]).commit();
			shPref.edit().putBoolean(ROTATION_SELECTED_KEY + i, true).commit();
		}
		shPref.edit().putInt(ROTATION_COUNT_KEY, rotationCount).commit();

		// Chainring
		int chainringCount = 45; // from 20 to 64
		for (int i = 0; i < chainringCount; i++) {
			// Seeded teeth sit at index teeth - 20, so 33 teeth is index 13.
			shPref.edit().putInt(CHAINREING_LENGTH_KEY + i, i + 20).commit();
			shPref.edit().putBoolean(CHAINREING_SELECTED_KEY + i, true)
					.commit();
		}
		shPref.edit().putInt(CHAINREING_COUNT_KEY, chainringCount).commit();

		// Rear sprocket
		int rearSprocketCount = 45; // from 20 to 64
		for (int i = 0; i < rearSprocketCount; i++) {
			shPref.edit().putInt(SPROCKET_LENGTH_KEY + i, i + 20).commit();
			shPref.edit().putBoolean(SPROCKET_SELECTED_KEY + i, true).commit();
		}
		shPref.edit().putInt(SPROCKET_COUNT_KEY, rearSprocketCount).commit();

		// chart example
		shPref.edit().putString(CHART_NAME_KEY + 0, "chart1").commit();
		shPref.edit().putFloat(CHART_CRANK_LENGTH_KEY + 0, 166.0f).commit();
		shPref.edit().putFloat(CHART_TIRE_LENGTH_KEY + 0, 2066.0f).commit();
		shPref.edit().putString(CHART_TIRE_NAME_KEY + 0, "tiretire").commit();
		shPref.edit().putInt(CHART_CHAINRINGS_COUNT_KEY + 0, 3).commit();
		shPref.edit().putInt(CHART_CHAINRING_KEY + 0 + 0, 33).commit();
		shPref.edit().putInt(CHART_CHAINRING_KEY + 0 + 1, 22).commit();
		shPref.edit().putInt(CHART_CHAINRING_KEY + 0 + 2, 11).commit();
		shPref.edit().putInt(CHART_SPROCKETS_COUNT_KEY + 0, 4).commit();
		shPref.edit().putInt(CHART_SPROCKET_KEY + 0 + 0, 13).commit();
		shPref.edit().putInt(CHART_SPROCKET_KEY + 0 + 1, 22).commit();
		shPref.edit().putInt(CHART_SPROCKET_KEY + 0 + 2, 31).commit();
		shPref.edit().putInt(CHART_SPROCKET_KEY + 0 + 3, 40).commit();

		// The chart count and the inited flag are written last. If seeding stops earlier, the flag
		// stays false and a later reader whose count is still missing seeds again.
		shPref.edit().putInt(CHART_COUNT_KEY, 1).commit();
		shPref.edit().putBoolean(IS_INITED_KEY, true).commit();
	}

	/**
	 * Returns an empty list for a null context. A count of -1 is the sentinel for never stored. If
	 * the count is missing but the inited flag is set, the result is also empty. Missing per-item
	 * entries default to "", 0 and false.
	 */
	public static List<Tire> getTireList(Context context) {
		List<Tire> result = new ArrayList<Tire>();
		if (context != null) {
			SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
					Activity.MODE_PRIVATE);
			int tireCount = shPref.getInt(TIRE_COUNT_KEY, -1);
			if (tireCount >= 0) {
				for (int i = 0; i < tireCount; i++) {
					Tire t = new Tire();
					t.setName(shPref.getString(TIRE_NAME_KEY + i, ""));
					t.setLength(shPref.getInt(TIRE_LENGTH_KEY + i, 0));
					t.setSelected(shPref.getBoolean(TIRE_SELECTED_KEY + i,
							false));
					result.add(t);
				}
			} else if (!shPref.getBoolean(IS_INITED_KEY, false)) {
				initData(context);
				// one more try
				tireCount = shPref.getInt(TIRE_COUNT_KEY, -1);
				for (int i = 0; i < tireCount; i++) {
					Tire t = new Tire();
					t.setName(shPref.getString(TIRE_NAME_KEY + i, ""));
					t.setLength(shPref.getInt(TIRE_LENGTH_KEY + i, 0));
					t.setSelected(shPref.getBoolean(TIRE_SELECTED_KEY + i,
							false));
					result.add(t);
				}
			}

		}
		return result;
	}

	/**
	 * Unlike getTireList, this does not check for null, so the context must be non-null. It works
	 * the same way: a stored count is used directly, otherwise defaults are seeded once and read
	 * again.
	 */
	public static List<CrankLength> getCrankLengthList(Context context) {
		List<CrankLength> result = new ArrayList<CrankLength>();
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		int cranksLenghtCount = shPref.getInt(CRANK_LENGTH_COUNT_KEY, -1);
		if (cranksLenghtCount >= 0) {
			for (int i = 0; i < cranksLenghtCount; i++) {
				CrankLength cl = new CrankLength();
				// This reads a float because both initData and saveCrankLengthList store crank
				// lengths with putFloat.
				cl.setLength(shPref.getFloat(CRANK_LENGTH_LENGTH_KEY + i, 0));
				cl.setSelected(shPref.getBoolean(CRANK_LENGTH_SELECTED_KEY + i,
						false));
				result.add(cl);
			}
		} else if (!shPref.getBoolean(IS_INITED_KEY, false)) {
			initData(context);
			// one more try
			cranksLenghtCount = shPref.getInt(CRANK_LENGTH_COUNT_KEY, -1);
			for (int i = 0; i < cranksLenghtCount; i++) {
				CrankLength cl = new CrankLength();
				cl.setLength(shPref.getFloat(CRANK_LENGTH_LENGTH_KEY + i, 0));
				cl.setSelected(shPref.getBoolean(CRANK_LENGTH_SELECTED_KEY + i,
						false));
				result.add(cl);
			}
		}
		return result;
	}

	/**
	 * Times are read as longs. Otherwise this follows the same count, seed and reread pattern as
	 * the other list readers, and needs a non-null context.
	 */
	public static List<Time> getTimeList(Context context) {
		List<Time> result = new ArrayList<Time>();
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		int timeCount = shPref.getInt(TIME_COUNT_KEY, -1);
		if (timeCount >= 0) {
			for (int i = 0; i < timeCount; i++) {
				Time t = new Time();
				t.setTime(shPref.getLong(TIME_LENGTH_KEY + i, 0));
				t.setSelected(shPref.getBoolean(TIME_SELECTED_KEY + i, false));
				result.add(t);
			}
		} else if (!shPref.getBoolean(IS_INITED_KEY, false)) {
			initData(context);
			// one more try
			timeCount = shPref.getInt(TIME_COUNT_KEY, -1);
			for (int i = 0; i < timeCount; i++) {
				Time t = new Time();
				t.setTime(shPref.getLong(TIME_LENGTH_KEY + i, 0));
				t.setSelected(shPref.getBoolean(TIME_SELECTED_KEY + i, false));
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * Distances are floats. The pattern is the same: an empty list results when the count is
	 * missing after seeding has already run.
	 */
	public static List<Distance> getDistanceList(Context context) {
		List<Distance> result = new ArrayList<Distance>();
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		int distanceCount = shPref.getInt(DISTANCE_COUNT_KEY, -1);
		if (distanceCount >= 0) {
			for (int i = 0; i < distanceCount; i++) {
				Distance d = new Distance();
				d.setLength(shPref.getFloat(DISTANCE_LENGTH_KEY + i, 0));
				d.setSelected(shPref.getBoolean(DISTANCE_SELECTED_KEY + i,
						false));
				result.add(d);
			}
		} else if (!shPref.getBoolean(IS_INITED_KEY, false)) {
			initData(context);
			// one more try
			distanceCount = shPref.getInt(DISTANCE_COUNT_KEY, -1);
			for (int i = 0; i < distanceCount; i++) {
				Distance d = new Distance();
				d.setLength(shPref.getFloat(DISTANCE_LENGTH_KEY + i, 0));
				d.setSelected(shPref.getBoolean(DISTANCE_SELECTED_KEY + i,
						false));
				result.add(d);
			}
		}
		return result;
	}

	/**
	 * Rotations are stored as ints through setCount and getCount.
	 */
	public static List<Rotation> getRotationList(Context context) {
		List<Rotation> result = new ArrayList<Rotation>();
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		int rotationCount = shPref.getInt(ROTATION_COUNT_KEY, -1);
		if (rotationCount >= 0) {
			for (int i = 0; i < rotationCount; i++) {
				Rotation r = new Rotation();
				r.setCount(shPref.getInt(ROTATION_LENGTH_KEY + i, 0));
				r.setSelected(shPref.getBoolean(ROTATION_SELECTED_KEY + i,
						false));
				result.add(r);
			}
		} else if (!shPref.getBoolean(IS_INITED_KEY, false)) {
			initData(context);
			// one more try
			rotationCount = shPref.getInt(ROTATION_COUNT_KEY, -1);
			for (int i = 0; i < rotationCount; i++) {
				Rotation r = new Rotation();
				r.setCount(shPref.getInt(ROTATION_LENGTH_KEY + i, 0));
				r.setSelected(shPref.getBoolean(ROTATION_SELECTED_KEY + i,
						false));
				result.add(r);
			}
		}
		return result;
	}

	/**
	 * This returns an ArrayList of chainrings. After seeding, it holds 45 entries with teeth 20
	 * through 64, all selected.
	 */
	public static ArrayList<Chainring> getChainringList(Context context) {
		ArrayList<Chainring> result = new ArrayList<Chainring>();
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		int chainringCount = shPref.getInt(CHAINREING_COUNT_KEY, -1);
		if (chainringCount >= 0) {
			for (int i = 0; i < chainringCount; i++) {
				Chainring ch = new Chainring();
				ch.setTeeth(shPref.getInt(CHAINREING_LENGTH_KEY + i, 0));
				ch.setSelected(shPref.getBoolean(CHAINREING_SELECTED_KEY + i,
						false));
				result.add(ch);
			}
		} else if (!shPref.getBoolean(IS_INITED_KEY, false)) {
			initData(context);
			// one more try
			chainringCount = shPref.getInt(CHAINREING_COUNT_KEY, -1);
			for (int i = 0; i < chainringCount; i++) {
				Chainring ch = new Chainring();
				ch.setTeeth(shPref.getInt(CHAINREING_LENGTH_KEY + i, 0));
				ch.setSelected(shPref.getBoolean(CHAINREING_SELECTED_KEY + i,
						false));
				result.add(ch);
			}
		}
		return result;
	}

	/**
	 * This returns an ArrayList of rear sprockets. After seeding, it holds the same 45 tooth
	 * values as the chainrings.
	 */
	public static ArrayList<RearSprocket> getSprocketList(Context context) {
		ArrayList<RearSprocket> result = new ArrayList<RearSprocket>();
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		int sprocketCount = shPref.getInt(SPROCKET_COUNT_KEY, -1);
		if (sprocketCount >= 0) {
			for (int i = 0; i < sprocketCount; i++) {
				RearSprocket sp = new RearSprocket();
				sp.setTeeth(shPref.getInt(SPROCKET_LENGTH_KEY + i, 0));
				sp.setSelected(shPref.getBoolean(SPROCKET_SELECTED_KEY + i,
						false));
				result.add(sp);
			}
		} else if (!shPref.getBoolean(IS_INITED_KEY, false)) {
			initData(context);
			// one more try
			sprocketCount = shPref.getInt(SPROCKET_COUNT_KEY, -1);
			for (int i = 0; i < sprocketCount; i++) {
				RearSprocket sp = new RearSprocket();
				sp.setTeeth(shPref.getInt(SPROCKET_LENGTH_KEY + i, 0));
				sp.setSelected(shPref.getBoolean(SPROCKET_SELECTED_KEY + i,
						false));
				result.add(sp);
			}
		}
		return result;
	}

	/**
	 * Nothing is seeded here. If no chart count has been stored, the result is empty even before
	 * any other reader has run initData. A chart whose item count is missing gets empty chainring
	 * and sprocket lists.
	 */
	public static List<Chart> getChartList(Context context) {
		List<Chart> result = new ArrayList<Chart>();
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		int chartCount = shPref.getInt(CHART_COUNT_KEY, -1);
		if (chartCount >= 0) {
			for (int i = 0; i < chartCount; i++) {
				Chart ch = new Chart();
				ch.setName(shPref.getString(CHART_NAME_KEY + i, ""));
				ch.setCrankLength(shPref.getFloat(CHART_CRANK_LENGTH_KEY + i,
						0.0f));
				ch.setTireLength(shPref
						.getFloat(CHART_TIRE_LENGTH_KEY + i, 0.0f));
				ch.setTireName(shPref.getString(CHART_TIRE_NAME_KEY + i, ""));
				int ch_count = shPref.getInt(CHART_CHAINRINGS_COUNT_KEY + i, 0);
				for (int kk = 0; kk < ch_count; kk++) {
					// The "_" key written by saveCharts is tried first, and the seeded form
					// without a separator is the default. For example, chart 0 chainring 2 looks
					// up "chartChainring0_2", finds nothing, and then reads "chartChainring02",
					// which gives 11.
					ch.getChainrings().add(
							shPref.getInt(CHART_CHAINRING_KEY + i + "_" + kk,
									shPref.getInt(CHART_CHAINRING_KEY + i + kk, 0)));
				}
				int sp_count = shPref.getInt(CHART_SPROCKETS_COUNT_KEY + i, 0);
				for (int kk = 0; kk < sp_count; kk++) {
					// This uses the same two-key lookup as the chainrings. The seeded sprocket 3
					// of chart 0 resolves to 40 through "chartSprocket03".
					ch.getSprockets().add(
							shPref.getInt(CHART_SPROCKET_KEY + i + "_" + kk,
									shPref.getInt(CHART_SPROCKET_KEY + i + kk, 0)));
				}
				result.add(ch);
			}
		}
		return result;
	}

	/**
	 * Writes each chart at its list index, item keys with the "_" form, and the count last.
	 * Because the reader prefers "_" keys, saved items take precedence over the seeded ones at the
	 * same position. Entries past the new size stay stored, but readers stop at the count.
	 */
	public static void saveCharts(ArrayList<Chart> result, Context context) {

		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < result.size(); i++) {
			shPref.edit().putString(CHART_NAME_KEY + i, result.get(i).getName())
					.commit();
			shPref.edit()
					.putFloat(CHART_CRANK_LENGTH_KEY + i,
							result.get(i).getCrankLength()).commit();
			shPref.edit()
					.putFloat(CHART_TIRE_LENGTH_KEY + i,
							result.get(i).getTireLength()).commit();
			shPref.edit()
					.putString(CHART_TIRE_NAME_KEY + i,
							result.get(i).getTireName()).commit();
			shPref.edit()
					.putInt(CHART_CHAINRINGS_COUNT_KEY + i,
							result.get(i).getChainrings().size()).commit();
			// Chainrings are unboxed from the chart's list. A null element would throw while
			// unboxing.
			for (int kk = 0; kk < result.get(i).getChainrings().size(); kk++) {
				shPref.edit()
						.putInt(CHART_CHAINRING_KEY + i + "_" + kk,
								result.get(i).getChainrings().get(kk)).commit();
			}
			shPref.edit()
					.putInt(CHART_SPROCKETS_COUNT_KEY + i,
							result.get(i).getSprockets().size()).commit();
			for (int kk = 0; kk < result.get(i).getSprockets().size(); kk++) {
				shPref.edit()
						.putInt(CHART_SPROCKET_KEY + i + "_" + kk,
								result.get(i).getSprockets().get(kk)).commit();
			}

		}
		// The count is written after all items. If the process stops partway, the old count stays
		// in place, and readers keep using the old number of charts.
		shPref.edit().putInt(CHART_COUNT_KEY, result.size()).commit();
	}

	/**
	 * Overwrites tires 0 to size-1 and then the count. An empty list stores count 0, and from then
	 * on getTireList returns an empty list without seeding.
	 */
	public static void saveTireList(List<Tire> result, Context context) {

		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < result.size(); i++) {
			shPref.edit().putString(TIRE_NAME_KEY + i, result.get(i).getName())
					.commit();
			shPref.edit()
					.putInt(TIRE_LENGTH_KEY + i, result.get(i).getLength())
					.commit();
			shPref.edit()
					.putBoolean(TIRE_SELECTED_KEY + i,
							result.get(i).isSelected()).commit();
		}
		shPref.edit().putInt(TIRE_COUNT_KEY, result.size()).commit();
	}

	/**
	 * Crank lengths are stored as floats, matching what initData seeds, so getCrankLengthList can
	 * read them back with getFloat.
	 */
	public static void saveCrankLengthList(List<CrankLength> result,
			Context context) {
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < result.size(); i++) {
			shPref.edit()
					.putFloat(CRANK_LENGTH_LENGTH_KEY + i,
							result.get(i).getLength()).commit();
			shPref.edit()
					.putBoolean(CRANK_LENGTH_SELECTED_KEY + i,
							result.get(i).isSelected()).commit();
		}
		// The count is written after the items, the same as in every other save method here.
		shPref.edit().putInt(CRANK_LENGTH_COUNT_KEY, result.size()).commit();
	}

	/**
	 * Rotation counts are stored as ints at the indices getRotationList walks. The new count
	 * limits what is read back.
	 */
	public static void saveRotationList(List<Rotation> result, Context context) {
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < result.size(); i++) {
			shPref.edit()
					.putInt(ROTATION_LENGTH_KEY + i, result.get(i).getCount())
					.commit();
			shPref.edit()
					.putBoolean(ROTATION_SELECTED_KEY + i,
							result.get(i).isSelected()).commit();
		}
		shPref.edit().putInt(ROTATION_COUNT_KEY, result.size()).commit();
	}

	/**
	 * Distances are stored as floats, matching the type used by initData and getDistanceList.
	 */
	public static void saveDistanceList(List<Distance> result, Context context) {
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < result.size(); i++) {
			shPref.edit()
					.putFloat(DISTANCE_LENGTH_KEY + i, result.get(i).getLength())
					.commit();
			shPref.edit()
					.putBoolean(DISTANCE_SELECTED_KEY + i,
							result.get(i).isSelected()).commit();
		}
		shPref.edit().putInt(DISTANCE_COUNT_KEY, result.size()).commit();
	}

	/**
	 * Times are stored as longs, the type getTimeList reads.
	 */
	public static void saveTimeList(List<Time> result, Context context) {
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < result.size(); i++) {
			shPref.edit().putLong(TIME_LENGTH_KEY + i, result.get(i).getTime())
					.commit();
			shPref.edit()
					.putBoolean(TIME_SELECTED_KEY + i, result.get(i).isSelected())
					.commit();
		}
		shPref.edit().putInt(TIME_COUNT_KEY, result.size()).commit();
	}

	/**
	 * This saves the teeth count and selection flag per index. Saving fewer items than before
	 * shrinks the list that getChainringList returns.
	 */
	public static void saveChainringList(List<Chainring> result, Context context) {
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < result.size(); i++) {
			shPref.edit().putInt(CHAINREING_LENGTH_KEY + i, result.get(i).getTeeth()).commit();
			shPref.edit()
					.putBoolean(CHAINREING_SELECTED_KEY + i, result.get(i).isSelected())
					.commit();
		}
		shPref.edit().putInt(CHAINREING_COUNT_KEY, result.size()).commit();
	}

	/**
	 * Rear sprockets are saved the same way as chainrings, under their own keys.
	 */
	public static void saveSprocketList(List<RearSprocket> result, Context context) {
		SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < result.size(); i++) {
			shPref.edit().putInt(SPROCKET_LENGTH_KEY + i, result.get(i).getTeeth()).commit();
			shPref.edit()
					.putBoolean(SPROCKET_SELECTED_KEY + i, result.get(i).isSelected())
					.commit();
		}
		shPref.edit().putInt(SPROCKET_COUNT_KEY, result.size()).commit();
	}

	/**
	 * Falls back to Calculator.UNIT_KMH both for a null context and when no unit has been stored.
	 */
	public static int getUnit(Context context) {
		if (context != null) {
			SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
					Activity.MODE_PRIVATE);
			return shPref.getInt(UNIT_KEY, Calculator.UNIT_KMH);
		}
		return Calculator.UNIT_KMH;
	}

	/**
	 * With a null context, nothing is stored. Otherwise the unit is committed synchronously, so a
	 * following getUnit returns it.
	 */
	public static void setUnit(Context context, int unit) {
		if (context != null) {
			SharedPreferences shPref = context.getSharedPreferences(PREFS_KEY,
					Activity.MODE_PRIVATE);
			shPref.edit().putInt(UNIT_KEY, unit).commit();
		}
	}
}
