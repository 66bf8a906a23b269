/*
 * A chainring size identified by its tooth count and labeled in lists as that count plus a
 * localized suffix. Ordering and equality both use only the teeth, so id and selection state never
 * count.
 */
package com.obravo.models;

import android.content.Context;

import com.obravo.R;

public class Chainring implements ListName, Comparable<Chainring>,
		Selectable {

	private int id;

	private int teeth;
	
	private boolean selected;

	public Chainring() {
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String getListName(Context context) {
		return new StringBuilder().append(teeth).append(" ").append(context.getResources().getString(R.string.t_big)).toString();
	}

	@Override
	public int compareTo(Chainring r) {
		return teeth - r.teeth;
	}

	@Override
	public boolean equals(Object o) {
		// A null or non-Chainring argument makes the cast or the field read throw, which is caught
		// and returns false.
		try {
			Chainring other = (Chainring) o;
			return (teeth == other.teeth);
		} catch (Exception e) {
			return false;
		}
	}
}
