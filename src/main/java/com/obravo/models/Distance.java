/*
 * A selectable distance whose list label reads km or miles depending on the unit setting read
 * through Calculator. Sorting and equality compare only the stored length, as an exact float.
 */
package com.obravo.models;

import android.content.Context;

import com.obravo.R;
import com.obravo.utils.Calculator;

import java.text.DecimalFormat;

public class Distance implements ListName, Comparable<Distance>, Selectable {

	private int id;

	float length;
	
	boolean selected;
	public Distance() {
	 
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean f) {
		selected = f;
	}

	/**
	 * Only the unit label changes and the number is not converted; the pattern 0.### keeps up to
	 * three decimals, so 5.25 shows as 5.25 and 10.0 as 10.
	 */
	@Override
	public String getListName(Context context) {
		// unit 0 is kilometers, anything else miles
		if (Calculator.getUnit(context) == Calculator.UNIT_KMH)
			return new StringBuilder().append(new DecimalFormat("0.###").format(length)).append(" ").append(context.getResources().getString(R.string.km)).toString();
		else
			return new StringBuilder().append(new DecimalFormat("0.###").format(length)).append(" ").append(context.getResources().getString(R.string.miles)).toString();
	}

	@Override
	public int compareTo(Distance r) {
		return Float.compare(length, r.length);
	}



	@Override
	public boolean equals(Object o) {
		// A null or other-type argument throws inside the try and returns false.
		try {
			Distance other = (Distance) o;
			return (length == other.length);
		} catch (Exception e) {
			return false;
		}
	}
}
