/*
 * Holds a count entry with an id and a selection flag. Its list label is the bare count, so a
 * count of 1000 shows as "1000" with no unit.
 */
package com.obravo.models;

import android.content.Context;

public class Rotation implements ListName, Selectable {

	private int id;

	int count;

	boolean selected;

	public Rotation() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean f) {
		selected = f;
	}

	@Override
	public String getListName(Context context) {
		return new StringBuilder().append(count).toString();
	}
}
