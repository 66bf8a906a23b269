/*
 * Holds one float units value, which getUnits and unitsScale both return.
 */
package com.obravo.models;

public class Settings {

	float units;

	public float getUnits() {
		return units;
	}

	public void setUnits(float units) {
		this.units = units;
	}

	float unitsScale() {
		return units;
	}

}
