/*
 * Shared string keys, settings list-type codes and help and contact URLs, all as compile-time
 * constants.
 */
package com.obravo.utils;

/**
 * Class represents all constants used in the application
 *
 */
public class Constants {
	
	public static final String LIST_TYPE_KEY = "listType";
	public static final String SET_SELECTED_KEY = "setSelected";
	public static final String SETTINGS_MODE_KEY = "settings";
	
	//Constants for settings list types
	public static final int TIRE_LIST = 3;
	/**
	 * The list-type codes are distinct integers 1 to 7 but are not declared in numeric order, so
	 * compare them by name rather than by position.
	 */
	public static final int CHAINRING_LIST = 2;
	public static final int REAR_SPROCKET_LIST = 4;
	public static final int DISTANCE_LIST = 1;
	public static final int CRANK_LENGTH_LIST = 5;
	public static final int CRANK_ROTATION_LIST = 6;
	public static final int TIME_LIST = 7;

	//Urls
	public static final String HELP_URL = "http://cyclesite.example/user_manual.html";
	public static final String COMMENT_URL = "http://cyclesite.example/contacts.html";
}
