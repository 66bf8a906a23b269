/*
 * Holds one crank length entry with an id and a selection flag, and labels it in lists as the
 * length followed by the mm string resource.
 */
package com.obravo.models;

import android.content.Context;

import com.obravo.R;

import java.text.DecimalFormat;

public class CrankLength implements ListName, Selectable {

	private int id;

	float length;

	boolean selected;

	public CrankLength() {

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

	@Override
	public String getListName(Context context) {
		// The "0.#" pattern keeps at most one decimal and drops a trailing zero, so 172.5 gives
		// "172.5" and 170.0 gives "170".
		return new StringBuilder().append(new DecimalFormat("0.#").format(length)).append(" ").append(context.getResources().getString(R.string.mm)).toString();
	}
}
