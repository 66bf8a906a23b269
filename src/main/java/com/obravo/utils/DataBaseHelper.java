package com.obravo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obravo.models.Chainring;
import com.obravo.models.CrankLength;
import com.obravo.models.Distance;
import com.obravo.models.RearSprocket;
import com.obravo.models.Rotation;
import com.obravo.models.Time;
import com.obravo.models.Tire;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Works on a prebuilt SQLite file copied from the assets entry named DB_NAME; tables and rows come
 * from that file, not from onCreate.
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.obravo/databases/";
	private static String DB_NAME = "GearCalc.db";
	private SQLiteDatabase myDataBase;
	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context)
	{
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// DB_PATH is static, so each construction rewrites it for every instance; it must be set
		// before checkDataBase or openDataBase build their paths.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException
	{
		// A file that exists but fails to open read-only counts as missing and is overwritten by
		// the asset copy.
		boolean dbExist = checkDataBase();
		if (!dbExist)
		{
			// By calling this method and empty database will be created into
			// the default system path of your application so we are gonna be
			// able to overwrite that database with our database.
			this.getReadableDatabase();
			try
			{
				copyDataBase();
			}
			catch (IOException e)
			{
				// Copy failures surface as an unchecked Error, so an IOException from the copy
				// never leaves this method.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase()
	{

		SQLiteDatabase checkDB = null;

		try
		{
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		}
		catch (SQLiteException e)
		{
			// database does't exist yet.
		}

		if (checkDB != null)
		{
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException
	{
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		try
		{
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream; the loop stops at the first count that is not
			// positive.
			while ((length = myInput.read(buffer)) > 0)
			{
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
		finally
		{
			// Close the streams
			myOutput.close();
			myInput.close();
		}

	}

	/**
	 * Must run before any query, update or add method; until then myDataBase is null.
	 */
	public void openDataBase() throws SQLException
	{

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close()
	{
		// Closes the handle from openDataBase as well as any the base helper opened.
		if (myDataBase != null) myDataBase.close();
		super.close();
	}

	/**
	 * Left empty because the tables arrive with the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public List<Tire> getTireList()
	{
		// Each list is sorted ascending by its value column; the Selected variants also filter on
		// Selected = 1.
		Cursor cursor = myDataBase.query("Tire", null, null, null,
				null, null, "Name");
		return CursorParser.parseTire(cursor);
	}

	public List<Tire> getSelectedTireList()
	{
		Cursor cursor = myDataBase.query("Tire", null,
				"Selected = ?", new String[]
				{ "1" }, null, null,
				"Name");
		return CursorParser.parseTire(cursor);
	}

	public List<Distance> getDistanceList()
	{
		Cursor cursor = myDataBase.query("Distance", null, null, null,
				null, null, "Length");
		return CursorParser.parseDistance(cursor);
	}

	public List<Distance> getSelectedDistanceList()
	{
		Cursor cursor = myDataBase.query("Distance", null,
				"Selected = ?", new String[]
				{ "1" }, null, null,
						"Length");
		return CursorParser.parseDistance(cursor);
	}

	public List<Chainring> getChainringList()
	{
		Cursor cursor = myDataBase.query("Chainring", null, null,
				null, null, null, "Teeth");
		return CursorParser.parseChainring(cursor);
	}

	public List<Chainring> getSelectedChainringList()
	{
		Cursor cursor = myDataBase.query("Chainring", null,
				"Selected = ?", new String[]
				{ "1" }, null, null,
						"Teeth");
		return CursorParser.parseChainring(cursor);
	}

	public List<RearSprocket> getSprocketList()
	{
		Cursor cursor = myDataBase.query("Sprocket", null, null,
				null, null, null, "Teeth");
		return CursorParser.parseSprocket(cursor);
	}

	public List<RearSprocket> getSelectedSprocketList()
	{
		Cursor cursor = myDataBase.query("Sprocket", null,
				"Selected = ?", new String[]
				{ "1" }, null, null,
						"Teeth");
		return CursorParser.parseSprocket(cursor);
	}

	public List<CrankLength> getCrankLengthList()
	{
		Cursor cursor = myDataBase.query("CrankLength", null, null,
				null, null, null, "Length");
		return CursorParser.parseCrankLength(cursor);
	}

	public List<CrankLength> getSelectedCrankLengthList()
	{
		Cursor cursor = myDataBase.query("CrankLength", null,
				"Selected = ?", new String[]
				{ "1" }, null, null,
				"Length");
		return CursorParser.parseCrankLength(cursor);
	}

	public List<Time> getTimeList()
	{
		Cursor cursor = myDataBase.query("Time", null, null, null,
				null, null, "time");
		return CursorParser.parseTime(cursor);
	}

	public List<Time> getSelectedTimeList()
	{
		Cursor cursor = myDataBase.query("Time", null,
				"Selected = ?", new String[]
				{ "1" }, null, null,
						"time");
		return CursorParser.parseTime(cursor);
	}

	public List<Rotation> getRotationList()
	{
		// SQLite column names are case-insensitive, so "count" orders by the Count column.
		Cursor cursor = myDataBase.query("Rotation", null, null, null,
				null, null, "count");
		return CursorParser.parseRotation(cursor);
	}

	public List<Rotation> getSelectedRotationList()
	{
		Cursor cursor = myDataBase.query("Rotation", null,
				"Selected = ?", new String[]
				{ "1" }, null, null,
				"count");
		return CursorParser.parseRotation(cursor);
	}

	public void update(String table, int id, boolean isSelected)
	{
		ContentValues cv = new ContentValues();
		cv.put("Selected", isSelected?"1":"0");
		// Rows are matched on _id; an id with no row changes nothing and raises no error.
		myDataBase.update(table, cv, "_id = ?",new String[]{"" + id});
	}
	public int addTire(Tire toAdd){
		ContentValues cv = new ContentValues();
		cv.put("Name", toAdd.getName());
		cv.put("Length", toAdd.getLength());
		cv.put("Selected", toAdd.isSelected()?1:0);
		// insert returns -1 on failure and logs rather than throwing; the long row id is narrowed
		// to int.
		long id = myDataBase.insert("Tire", null, cv);
		Log.i("insert", id+"");
		return (int)id;
	}
	public int addChainring(Chainring toAdd){
		ContentValues cv = new ContentValues();
		cv.put("Teeth", toAdd.getTeeth());
		cv.put("Selected", toAdd.isSelected()?1:0);
		long id = myDataBase.insert("Chainring", null, cv);
		Log.i("insert", id+"");
		return (int)id;
	}
	public int addSprocket(RearSprocket toAdd){
		ContentValues cv = new ContentValues();
		cv.put("Teeth", toAdd.getTeeth());
		cv.put("Selected", toAdd.isSelected()?1:0);
		long id = myDataBase.insert("Sprocket", null, cv);
		Log.i("insert", id+"");
		return (int)id;
	}


	public int addDistance(Distance toAdd) {
		ContentValues cv = new ContentValues();
		cv.put("Length",toAdd.getLength());
		cv.put("Selected", toAdd.isSelected()?1:0);
		long id = myDataBase.insert("Distance", null, cv);
		Log.i("insert", id+"");
		return (int)id;
	}
	public int addRotation(Rotation toAdd) {
		ContentValues cv = new ContentValues();
		cv.put("Count",toAdd.getCount());
		cv.put("Selected", toAdd.isSelected()?1:0);
		long id = myDataBase.insert("Rotation", null, cv);
		Log.i("insert", id+"");
		return (int)id;
	}

	public int addCrankLength(CrankLength data) {
		ContentValues cv = new ContentValues();
		cv.put("Length",data.getLength());
		cv.put("Selected", data.isSelected()?1:0);
		long id = myDataBase.insert("CrankLength", null, cv);
		Log.i("insert", id+"");
		return (int)id;
	}

	public int addTime(Time data) {
		ContentValues cv = new ContentValues();
		cv.put("time",data.getTime());
		cv.put("Selected", data.isSelected()?1:0);
		long id = myDataBase.insert("Time", null, cv);
		Log.i("insert", id+"");
		return (int)id;
	}
	
}
