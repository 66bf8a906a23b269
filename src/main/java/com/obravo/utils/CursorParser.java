/*
 * Turns query result cursors into lists of model objects, with one static method per model and the
 * same loop in each. Each method walks every row, builds a fresh model, and copies only the
 * columns whose names it recognises; any other column is skipped, and a missing column leaves the
 * model's default value. Every method closes the cursor it is given, so callers must not use it
 * afterwards, and each returns an empty list rather than null.
 */
package com.obravo.utils;

import android.database.Cursor;

import com.obravo.models.Chainring;
import com.obravo.models.CrankLength;
import com.obravo.models.Distance;
import com.obravo.models.RearSprocket;
import com.obravo.models.Rotation;
import com.obravo.models.Time;
import com.obravo.models.Tire;

import java.util.ArrayList;
import java.util.List;

/**
 * Class converts {@link Cursor} object containing the result of DB query
 * execution to the given model
 * 
 */
public class CursorParser
{
	/**
	 * Tire rows map "_ID", "Name", "Length" (read as int) and "Selected".
	 */
	public static List<Tire> parseTire(Cursor cursor)
	{
		List<Tire> resultList = new ArrayList<Tire>();
		// A null cursor is not an error: the empty list is returned and nothing is closed.
		if (cursor != null)
		{
			// moveToFirst returns false for zero rows, so the do/while body never runs on an empty
			// result, yet the cursor is still closed below.
			if (cursor.moveToFirst())
			{
				do
				{
					Tire tire = new Tire();
					// Matching by column name rather than by fixed index lets the query return
					// columns in any order or extra columns; the match is exact and
					// case-sensitive.
					for (String cn : cursor.getColumnNames())
					{
						if (cn.equals("_ID"))
						{
							tire.setId(cursor.getInt(cursor.getColumnIndex(cn)));
						}
						else if (cn.equals("Name"))
						{
							tire.setName(cursor.getString(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Length"))
						{
							tire.setLength(cursor.getInt(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Selected"))
						{
							// Selected is stored as an integer: only 1 maps to true, and 0, 2 or
							// any other value maps to false.
							tire.setSelected(cursor.getInt(cursor
									.getColumnIndex(cn)) == 1);
						}
					}
					resultList.add(tire);
				}
				while (cursor.moveToNext());
			}
			// Closing here hands ownership of the cursor to this method.
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Distance length is read as a float, so fractional distances survive, unlike the integer tire
	 * length.
	 */
	public static List<Distance> parseDistance(Cursor cursor)
	{
		List<Distance> resultList = new ArrayList<Distance>();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Distance distance = new Distance();
					for (String cn : cursor.getColumnNames())
					{
						if (cn.equals("_ID"))
						{
							distance.setId(cursor.getInt(cursor.getColumnIndex(cn)));
						}
						else if (cn.equals("Length"))
						{
							distance.setLength(cursor.getFloat(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Selected"))
						{
							distance.setSelected(cursor.getInt(cursor
									.getColumnIndex(cn)) == 1);
						}
					}
					resultList.add(distance);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Chainring and sprocket rows carry a "Teeth" count read as int.
	 */
	public static List<Chainring> parseChainring(Cursor cursor)
	{
		List<Chainring> resultList = new ArrayList<Chainring>();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Chainring chainring = new Chainring();
					for (String cn : cursor.getColumnNames())
					{
						if (cn.equals("_ID"))
						{
							chainring.setId(cursor.getInt(cursor.getColumnIndex(cn)));
						}
						else if (cn.equals("Teeth"))
						{
							chainring.setTeeth(cursor.getInt(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Selected"))
						{
							chainring.setSelected(cursor.getInt(cursor
									.getColumnIndex(cn)) == 1);
						}
					}
					resultList.add(chainring);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		return resultList;
	}

	public static List<RearSprocket> parseSprocket(Cursor cursor)
	{
		List<RearSprocket> resultList = new ArrayList<RearSprocket>();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					RearSprocket sprocket = new RearSprocket();
					for (String cn : cursor.getColumnNames())
					{
						if (cn.equals("_ID"))
						{
							sprocket.setId(cursor.getInt(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Teeth"))
						{
							sprocket.setTeeth(cursor.getInt(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Selected"))
						{
							sprocket.setSelected(cursor.getInt(cursor
									.getColumnIndex(cn)) == 1);
						}
					}
					resultList.add(sprocket);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Crank length is read as a float, like distance.
	 */
	public static List<CrankLength> parseCrankLength(Cursor cursor)
	{
		List<CrankLength> resultList = new ArrayList<CrankLength>();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					CrankLength crankLength = new CrankLength();
					for (String cn : cursor.getColumnNames())
					{
						if (cn.equals("_ID"))
						{
							crankLength.setId(cursor.getInt(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Length"))
						{
							crankLength.setLength(cursor.getFloat(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Selected"))
						{
							crankLength.setSelected(cursor.getInt(cursor
									.getColumnIndex(cn)) == 1);
						}
					}
					resultList.add(crankLength);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * The time column is lower-case "time" and is read with getLong, so large values are not
	 * truncated to int.
	 */
	public static List<Time> parseTime(Cursor cursor)
	{
		List<Time> resultList = new ArrayList<Time>();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Time time = new Time();
					for (String cn : cursor.getColumnNames())
					{
						if (cn.equals("_ID"))
						{
							time.setId(cursor.getInt(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("time"))
						{
							time.setTime(cursor.getLong(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Selected"))
						{
							time.setSelected(cursor.getInt(cursor
									.getColumnIndex(cn)) == 1);
						}
					}
					resultList.add(time);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Rotation rows map "Count" as an int together with the shared "_ID" and "Selected" columns.
	 */
	public static List<Rotation> parseRotation(Cursor cursor)
	{
		List<Rotation> resultList = new ArrayList<Rotation>();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Rotation rotation = new Rotation();
					for (String cn : cursor.getColumnNames())
					{
						if (cn.equals("_ID"))
						{
							rotation.setId(cursor.getInt(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Count"))
						{
							rotation.setCount(cursor.getInt(cursor
									.getColumnIndex(cn)));
						}
						else if (cn.equals("Selected"))
						{
							rotation.setSelected(cursor.getInt(cursor
									.getColumnIndex(cn)) == 1);
						}
					}
					resultList.add(rotation);
				}
				while (cursor.moveToNext());
			}
			// As in every parser here, the cursor is closed even when it held no rows.
			cursor.close();
		}
		return resultList;
	}
}
