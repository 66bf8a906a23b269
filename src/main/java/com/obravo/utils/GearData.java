/*
 * Keeps process-wide static caches of the gear option lists (tires, crank lengths, times,
 * distances, rotations, chainrings, rear sprockets) and of saved charts, and tracks which option
 * of five of those lists is current. Each getter loads its list on first use: option lists come
 * from the database helper of the ObraVoApplication, and charts come from GearPreferences.
 * Selection uses two indexes per list, one into the full list and one among only the items flagged
 * as selected, and the setters convert the second into the first. saveList writes the selected
 * flags back to the database, and the add methods insert a new row and append it to the cache.
 */
package com.obravo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obravo.ObraVoApplication;
import com.obravo.models.Chainring;
import com.obravo.models.Chart;
import com.obravo.models.CrankLength;
import com.obravo.models.Distance;
import com.obravo.models.RearSprocket;
import com.obravo.models.Rotation;
import com.obravo.models.Time;
import com.obravo.models.Tire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GearData {
	/**
	 * Cached lists shared by every caller; a list counts as loaded only when it is non-empty.
	 */
	private static ArrayList<Tire> tireList = new ArrayList<Tire>();
	private static ArrayList<CrankLength> crankLengthList = new ArrayList<CrankLength>();
	private static ArrayList<Time> timeList = new ArrayList<Time>();
	private static ArrayList<Distance> distanceList = new ArrayList<Distance>();
	private static ArrayList<Rotation> rotationList = new ArrayList<Rotation>();
	private static ArrayList<Chart> chartList = new ArrayList<Chart>();
	private static ArrayList<Chainring> chainringList = new ArrayList<Chainring>();
	private static ArrayList<RearSprocket> rearSprocketList = new ArrayList<RearSprocket>();

	/**
	 * Indexes into the full cached list of the item treated as current; getSelectetd methods read
	 * the list at these indexes.
	 */
	private static int currTire = 0;
	private static int currCrankLength = 0;
	private static int currTime = 0;
	private static int currDistance = 0;
	private static int currRotation = 0;

	/**
	 * Positions among only the selected items, as last passed to the setters; -1 means no position
	 * has been set yet.
	 */
	private static int currShortTire = -1;
	private static int currShortCrankLength = -1;
	private static int currShortTime = -1;
	private static int currShortDistance = -1;
	private static int currShortRotation = -1;

	public static int getCurrTire() {
		return currTire;
	}

	public static int getCurrCrankLength() {
		return currCrankLength;
	}

	public static int getCurrTime() {
		return currTime;
	}

	public static int getCurrDistance() {
		return currDistance;
	}

	public static int getCurrRotation() {
		return currRotation;
	}

	public static int getCurrShortTire() {
		return currShortTire;
	}

	public static int getCurrShortCrankLength() {
		return currShortCrankLength;
	}

	public static int getCurrShortTime() {
		return currShortTime;
	}

	public static int getCurrShortDistance() {
		return currShortDistance;
	}

	public static int getCurrShortRotation() {
		return currShortRotation;
	}

	/**
	 * Returns the cached list if it has entries; otherwise it loads it from the database. A
	 * database result with no rows leaves the cache empty, so the next call queries again.
	 */
	public static List<Tire> getTireList(Context context) {
		if (tireList.size() != 0)
			return tireList;
		else {
			// The context is cast to Activity to reach the Application, so callers must pass an
			// Activity whose application is an ObraVoApplication, or the casts throw
			// ClassCastException.
			Application app = ((Activity) context).getApplication();
			tireList = (ArrayList<Tire>) ((ObraVoApplication) app).getDbHelper()
					.getTireList();

			// Only on the first load, while no short position has been set, the first selected
			// tire becomes current; a later reload keeps the existing choice.
			if (currShortTire < 0)
				setSelectetdTire(context, 0);
			return tireList;
		}
	}

	/**
	 * Same load-once pattern as getTireList, defaulting to the first selected crank length.
	 */
	public static List<CrankLength> getCrankLengthList(Context context) {
		if (crankLengthList.size() != 0)
			return crankLengthList;
		else {
			Application app = ((Activity) context)
					.getApplication();
			crankLengthList = (ArrayList<CrankLength>) ((ObraVoApplication) app)
					.getDbHelper().getCrankLengthList();

			if (currShortCrankLength < 0)
				setSelectetdCrankLength(context, 0);
			return crankLengthList;
		}
	}

	public static List<Time> getTimeList(Context context) {
		if (timeList.size() != 0)
			return timeList;
		else {
			Application app = ((Activity) context)
					.getApplication();
			timeList = (ArrayList<Time>) ((ObraVoApplication) app)
					.getDbHelper().getTimeList();
			if (currShortTime < 0)
				setSelectetdTime(context, 0);
			return timeList;
		}
	}

	public static List<Distance> getDistanceList(Context context) {
		if (distanceList.size() != 0)
			return distanceList;
		else {
			Application app = ((Activity) context)
					.getApplication();
			distanceList = (ArrayList<Distance>) ((ObraVoApplication) app)
					.getDbHelper().getDistanceList();
			if (currShortDistance < 0)
				setSelectetdDistance(context, 0);
			return distanceList;
		}
	}

	public static List<Rotation> getRotationList(Context context) {
		if (rotationList.size() != 0)
			return rotationList;
		else {
			Application app = ((Activity) context)
					.getApplication();
			rotationList = (ArrayList<Rotation>) ((ObraVoApplication) app)
					.getDbHelper().getRotationList();
			if (currShortRotation < 0)
				setSelectetdRotation(context, 0);
			return rotationList;
		}
	}

	/**
	 * Charts come from GearPreferences instead of the database, and loading them sets no current
	 * index.
	 */
	public static List<Chart> getChartList(Context context) {
		if (chartList.size() != 0)
			return chartList;
		else {
			chartList = (ArrayList<Chart>) GearPreferences
					.getChartList(context);
			return chartList;
		}
	}

	/**
	 * Loads chainrings with no current-item tracking; only the five lists with short indexes have
	 * a default selection.
	 */
	public static List<Chainring> getChainringList(Context context) {
		if (chainringList.size() != 0)
			return chainringList;
		else {
			Application app = ((Activity) context)
					.getApplication();
			chainringList = (ArrayList<Chainring>) ((ObraVoApplication) app)
					.getDbHelper().getChainringList();
			return chainringList;
		}
	}

	public static List<RearSprocket> getSprocketList(Context context) {
		if (rearSprocketList.size() != 0)
			return rearSprocketList;
		else {
			Application app = ((Activity) context)
					.getApplication();
			rearSprocketList = (ArrayList<RearSprocket>) ((ObraVoApplication) app)
					.getDbHelper().getSprocketList();
			return rearSprocketList;
		}
	}

	/**
	 * Loads the list if needed, then returns the item at currTire; this needs currTire to be a
	 * valid index into the full list.
	 */
	public static Tire getSelectetdTire(Context context) {
		return getTireList(context).get(currTire);
	}

	/**
	 * Maps a position among selected tires to an index in the full list. With selected flags
	 * [false, true, false, true] and position 1, pos becomes 0 at i=1 and 1 at i=3, so currTire
	 * becomes 3.
	 */
	public static void setSelectetdTire(Context context, int position) {
		currShortTire = position;
		if (position >= 0) {
			// The counter starts at -1 so that the first selected item brings it to 0. An
			// unselected leading item leaves it at -1, which matches no non-negative position.
			int pos = -1;
			for (int i = 0; i < tireList.size(); i++) {
				if (tireList.get(i).isSelected())
					pos++;
				// If fewer selected items exist than position + 1, the loop ends without a match
				// and currTire keeps its previous value, while currShortTire still takes the new
				// position.
				if (pos == position) {
					currTire = i;
					break;
				}
			}
		} else
			currTire = position;
	}

	/**
	 * Performs the same lookup as the setter but returns the full-list index without storing it.
	 * It reads tireList directly, so the list must already be loaded.
	 */
	public static int getSelectetdTirePosition(Context context, int position) {
		if (position >= 0) {
			int pos = -1;
			for (int i = 0; i < tireList.size(); i++) {
				if (tireList.get(i).isSelected())
					pos++;
				if (pos == position) {
					return i;
				}
			}
		}
		// A negative position, or one past the last selected item, falls back to index 0.
		return 0;
	}

	/**
	 * Same pattern as getSelectetdTire, using currCrankLength.
	 */
	public static CrankLength getSelectetdCrankLength(Context context) {
		return getCrankLengthList(context).get(currCrankLength);
	}

	/**
	 * Same mapping as setSelectetdTire, applied to crank lengths.
	 */
	public static void setSelectetdCrankLength(Context context, int position) {
		currShortCrankLength = position;
		if (position >= 0) {
			int pos = -1;
			for (int i = 0; i < crankLengthList.size(); i++) {
				if (crankLengthList.get(i).isSelected())
					pos++;
				if (pos == position) {
					currCrankLength = i;
					break;
				}
			}
		} else
			currCrankLength = position;
	}

	/**
	 * Crank-length version of getSelectetdTirePosition, with the same fallback to 0.
	 */
	public static int getSelectetdCrankLengthPosition(Context context,
													  int position) {
		if (position >= 0) {
			int pos = -1;
			for (int i = 0; i < crankLengthList.size(); i++) {
				if (crankLengthList.get(i).isSelected())
					pos++;
				if (pos == position) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Same pattern as getSelectetdTire, using currTime.
	 */
	public static Time getSelectetdTime(Context context) {
		return getTimeList(context).get(currTime);
	}

	/**
	 * Same mapping as setSelectetdTire, applied to times.
	 */
	public static void setSelectetdTime(Context context, int position) {
		currShortTime = position;
		if (position >= 0) {
			int pos = -1;
			for (int i = 0; i < timeList.size(); i++) {
				if (timeList.get(i).isSelected())
					pos++;
				if (pos == position) {
					currTime = i;
					break;
				}
			}
		} else
			currTime = position;
	}

	/**
	 * Same pattern as getSelectetdTire, using currDistance.
	 */
	public static Distance getSelectetdDistance(Context context) {
		return getDistanceList(context).get(currDistance);
	}

	/**
	 * Same mapping as setSelectetdTire, applied to distances.
	 */
	public static void setSelectetdDistance(Context context, int position) {
		currShortDistance = position;
		if (position >= 0) {
			int pos = -1;
			for (int i = 0; i < distanceList.size(); i++) {
				if (distanceList.get(i).isSelected())
					pos++;
				if (pos == position) {
					currDistance = i;
					break;
				}
			}
		} else
			currDistance = position;
	}

	/**
	 * Same pattern as getSelectetdTire, using currRotation.
	 */
	public static Rotation getSelectetdRotation(Context context) {
		return getRotationList(context).get(currRotation);
	}

	/**
	 * Same mapping as setSelectetdTire, applied to rotations.
	 */
	public static void setSelectetdRotation(Context context, int position) {
		currShortRotation = position;
		if (position >= 0) {
			int pos = -1;
			for (int i = 0; i < rotationList.size(); i++) {
				if (rotationList.get(i).isSelected())
					pos++;
				if (pos == position) {
					currRotation = i;
					break;
				}
			}
		} else
			currRotation = position;
	}

	/**
	 * Loads stored charts if the cache is empty, so that the new chart is appended to them and not
	 * saved alone.
	 */
	public static int addChart(Chart chart, Context context) {
		if (chartList.size() == 0)
			chartList = (ArrayList<Chart>) GearPreferences
					.getChartList(context);

		chartList.add(chart);
		// The whole chart list is written back on every change.
		GearPreferences.saveCharts(chartList, context);
		// Returns the index of the new chart, which is the last element; with three stored charts
		// this is 3.
		return chartList.size() - 1;
	}

	/**
	 * Replaces the chart at position and saves. A position at or past the end is ignored, with
	 * nothing saved.
	 */
	public static void editChart(Chart chart, int position, Context context) {
		if (chartList.size() == 0)
			chartList = (ArrayList<Chart>) GearPreferences
					.getChartList(context);

		if (position < chartList.size()) {
			chartList.set(position, chart);
			GearPreferences.saveCharts(chartList, context);
		}
	}

	/**
	 * Removes the chart at position and saves the shortened list, so later charts shift down one
	 * index. A position at or past the end is ignored.
	 */
	public static void deleteChart(int position, Context context) {
		if (chartList.size() == 0)
			chartList = (ArrayList<Chart>) GearPreferences
					.getChartList(context);

		if (position < chartList.size()) {
			chartList.remove(position);
			GearPreferences.saveCharts(chartList, context);
		}
	}

	/**
	 * Chooses the cached list by the mode constant and persists only the selected flags of its
	 * items. An unmatched mode does nothing.
	 */
	public static void saveList(int listMode, Context context) {
		switch (listMode) {
			case Constants.TIRE_LIST:
				saveTireList(tireList, context);
				break;
			case Constants.CRANK_LENGTH_LIST:
				saveCrankLengthList(crankLengthList, context);
				break;
			case Constants.TIME_LIST:
				saveTimeList(timeList, context);
				break;
			case Constants.DISTANCE_LIST:
				saveDistanceList(distanceList, context);
				break;
			case Constants.CRANK_ROTATION_LIST:
				saveRotationList(rotationList, context);
				break;
			case Constants.CHAINRING_LIST:
				saveChainringList(chainringList, context);
				break;
			case Constants.REAR_SPROCKET_LIST:
				saveSprocketList(rearSprocketList, context);
				break;
		}
	}

	/**
	 * Issues one update per item, keyed by the item's id in the "Time" table, writing its selected
	 * flag; an empty list writes nothing. The other save methods below do the same for their own
	 * tables.
	 */
	private static void saveTimeList(List<Time> list, Context context) {
		for (int i = 0; i < list.size(); i++) {
			((ObraVoApplication) ((Activity) context)
					.getApplication()).getDbHelper().update("Time",
					list.get(i).getId(), list.get(i).isSelected());
		}
	}

	private static void saveSprocketList(List<RearSprocket> list, Context context) {
		for (int i = 0; i < list.size(); i++) {
			((ObraVoApplication) ((Activity) context)
					.getApplication()).getDbHelper().update("Sprocket",
					list.get(i).getId(), list.get(i).isSelected());
		}
	}

	private static void saveDistanceList(List<Distance> list, Context context) {
		for (int i = 0; i < list.size(); i++) {
			((ObraVoApplication) ((Activity) context)
					.getApplication()).getDbHelper().update("Distance",
					list.get(i).getId(), list.get(i).isSelected());
		}
	}

	private static void saveRotationList(List<Rotation> list, Context context) {
		for (int i = 0; i < list.size(); i++) {
			((ObraVoApplication) ((Activity) context)
					.getApplication()).getDbHelper().update("Rotation",
					list.get(i).getId(), list.get(i).isSelected());
		}
	}

	private static void saveCrankLengthList(ArrayList<CrankLength> list, Context context) {
		for (int i = 0; i < list.size(); i++) {
			((ObraVoApplication) ((Activity) context)
					.getApplication()).getDbHelper().update("CrankLength",
					list.get(i).getId(), list.get(i).isSelected());
		}
	}

	private static void saveChainringList(List<Chainring> list, Context context) {
		for (int i = 0; i < list.size(); i++) {
			((ObraVoApplication) ((Activity) context)
					.getApplication()).getDbHelper().update("Chainring",
					list.get(i).getId(), list.get(i).isSelected());
		}
	}

	private static void saveTireList(List<Tire> list, Context context) {
		for (int i = 0; i < list.size(); i++) {
			((ObraVoApplication) ((Activity) context)
					.getApplication()).getDbHelper().update("Tire",
					list.get(i).getId(), list.get(i).isSelected());
		}
	}

	/**
	 * New entries start selected. The id returned by the database helper is stored on the object,
	 * so later saveList updates reach the same row.
	 */
	public static void addDistance(float dist, Context context) {
		Distance d = new Distance();
		d.setLength(dist);
		d.setSelected(true);
		int id = ((ObraVoApplication) ((Activity) context)
				.getApplication()).getDbHelper().addDistance(d);
		d.setId(id);
		distanceList.add(d);
	}

	public static void addChainring(int teeth, Context context) {
		Chainring c = new Chainring();
		c.setTeeth(teeth);
		c.setSelected(true);
		int id = ((ObraVoApplication) ((Activity) context)
				.getApplication()).getDbHelper().addChainring(c);
		c.setId(id);
		chainringList.add(c);

		// Chainrings are kept in their natural sort order after each insert, so existing
		// chainrings may change index.
		Collections.sort(chainringList);
	}

	public static void addSprocket(int teeth, Context context) {
		RearSprocket c = new RearSprocket();
		c.setTeeth(teeth);
		c.setSelected(true);
		int id = ((ObraVoApplication) ((Activity) context)
				.getApplication()).getDbHelper().addSprocket(c);
		c.setId(id);
		rearSprocketList.add(c);

		// Sprockets are sorted the same way as chainrings.
		Collections.sort(rearSprocketList);
	}

	/**
	 * Appended at the end of the list without sorting, like the distance, rotation, time and tire
	 * additions.
	 */
	public static void addCrankLength(float length, Context context) {
		CrankLength c = new CrankLength();
		c.setLength(length);
		c.setSelected(true);
		int id = ((ObraVoApplication) ((Activity) context)
				.getApplication()).getDbHelper().addCrankLength(c);
		c.setId(id);
		crankLengthList.add(c);
	}

	public static void addCrankRotation(int rotation, Context context) {
		Rotation c = new Rotation();
		c.setCount(rotation);
		c.setSelected(true);
		int id = ((ObraVoApplication) ((Activity) context)
				.getApplication()).getDbHelper().addRotation(c);
		c.setId(id);
		rotationList.add(c);
	}

	public static void addTime(long time, Context context) {
		Time c = new Time();
		c.setTime(time);
		c.setSelected(true);
		int id = ((ObraVoApplication) ((Activity) context)
				.getApplication()).getDbHelper().addTime(c);
		c.setId(id);
		timeList.add(c);
	}

	/**
	 * Tires also take a display name along with their length.
	 */
	public static void addTire(int length, String name, Context context) {
		Tire c = new Tire();
		c.setLength(length);
		c.setName(name);
		c.setSelected(true);
		int id = ((ObraVoApplication) ((Activity) context)
				.getApplication()).getDbHelper().addTire(c);
		c.setId(id);
		tireList.add(c);
	}
}
