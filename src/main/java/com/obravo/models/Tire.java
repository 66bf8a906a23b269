/*
 * Holds a named tire entry with an id, an integer length and a selection flag. Its list label is
 * the name alone, so it is null until setName is called.
 */
package com.obravo.models;

import android.content.Context;

public class Tire implements ListName, Selectable {

	private int id;

	String name;

	int length;

	boolean selected;

	public Tire() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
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

	@Override
	public String getListName(Context context) {
		return name;
	}
}
