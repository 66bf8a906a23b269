/*
 * A selectable duration stored in milliseconds, labeled as hours, minutes and seconds and ordered
 * and compared by the raw millisecond value.
 */
package com.obravo.models;

import android.content.Context;

import com.obravo.R;

public class Time implements ListName, Comparable<Time>, Selectable {

	private int id;

	long time;
	
	boolean selected;
	
	public Time() {
	
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean f) {
		selected = f;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String getListName(Context context) {
		 
		// Example: 3,725,000 ms gives 5 seconds, 2 minutes (62 % 60) and 1 hour, each printed with
		// its localized unit string and separated by spaces.
		int seconds = (int) (time/1000) % 60 ;
		int minutes = (int) ((time/(60*1000)) % 60);   
		int hours   = (int) (time/(60*60*1000));
		
		String result = "";
		
		if (hours>0) {
			result+=new StringBuilder().append(hours).append(context.getResources().getString(R.string.h)).append(" ").toString();
		}
		
		// Minutes appear when nonzero, or as 0 when there are hours, so 3,605,000 ms still shows a
		// zero minute; under a minute, as with 45,000 ms, only seconds appear.
		if (minutes>0) {
			result+=new StringBuilder().append(minutes).append(context.getResources().getString(R.string.m)).append(" ").toString();
		} else if (hours>0) {
			result+=new StringBuilder().append(minutes).append(context.getResources().getString(R.string.m)).append(" ").toString();
		}
		
		result+=new StringBuilder().append(seconds).append(context.getResources().getString(R.string.s)).toString();
		
		
		return result;
	}

	@Override
	public int compareTo(Time r) {
		return Long.compare(time, r.time);
	}

	@Override
	public boolean equals(Object o) {
		try {
			Time other = (Time) o;
			return (time == other.time);
		} catch (Exception e) {
			return false;
		}
	}
}
