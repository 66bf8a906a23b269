package com.obravo;

import android.app.Application;

import com.obravo.utils.DataBaseHelper;

import java.io.IOException;

/**
 * Application class: opens the bundled database on start and hands it out
 * 
 */
public class ObraVoApplication extends Application {

	private DataBaseHelper mDbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		mDbHelper = new DataBaseHelper(this);
		// createDataBase must run before openDataBase; a failure to create it ends the app at
		// start.
		try {
			mDbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		mDbHelper.openDataBase();
	}

	public DataBaseHelper getDbHelper() {
		return mDbHelper;
	}
}
