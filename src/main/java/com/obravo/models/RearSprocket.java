/*
 * A rear sprocket size with a selection flag and a charts count. Its list label is the bare tooth
 * count with no unit.
 */
package com.obravo.models;

import android.content.Context;

public class RearSprocket implements ListName, Comparable<RearSprocket>,
		Selectable {

	private int id;

	int teeth;

	boolean selected;

	int charts;

	public RearSprocket() {
		 
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTeeth() {
		return teeth;
	}

	public void setTeeth(int teeth) {
		this.teeth = teeth;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean f) {
		selected = f;
	}

	public int getCharts() {
		return charts;
	}

	public void setCharts(int charts) {
		this.charts = charts;
	}

	

	@Override
	public String getListName(Context context) { 
		return new StringBuilder().append(teeth).toString();
	}

	@Override
	public int compareTo(RearSprocket r) {
		// Subtraction sorts by ascending teeth; 11 against 13 gives -2.
		return teeth - r.teeth;
	}


	@Override
	public boolean equals(Object o) {
		// Only teeth are compared, so id, charts and selection are ignored; null or another type
		// ends in a caught exception and false.
		try {
			RearSprocket other = (RearSprocket) o;
			return (teeth == other.teeth);
		} catch (Exception e) {
			return false;
		} 
	}
}
