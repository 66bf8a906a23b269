/*
 * A shared selection flag for list items that can be toggled.
 */
package com.obravo.models;

public interface Selectable {
	boolean isSelected();

	void setSelected(boolean f);
}
