/*
 * Carries a gear chart setup between Android components as a Parcelable: a name, chainring and
 * sprocket tooth lists, crank length, and tire length and name. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a parcel is read back by position.
 * In lists the chart is labeled by its name alone.
 */
package com.obravo.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Chart implements Parcelable, ListName {

	String name;

	List<Integer> chainrings = new ArrayList<Integer>();

	List<Integer> sprockets = new ArrayList<Integer>();

	float crankLength;

	float tireLength;

	String tireName;

	public Chart() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field in only one place shifts every later read.
	 */
	public Chart(Parcel in) {
		name = in.readString();
		// readList appends to the lists created at field initialization, so they begin empty here.
		in.readList(chainrings, null);
		in.readList(sprockets, null);
		crankLength = in.readFloat();
		tireLength = in.readFloat();
		tireName = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Integer> getChainrings() {
		return chainrings;
	}

	public void setChainrings(List<Integer> chainrings) {
		this.chainrings = chainrings;
	}

	public void addChainrings(int chainrings) {
		this.chainrings.add(chainrings);
	}

	public List<Integer> getSprockets() {
		return sprockets;
	}

	public void setSprockets(List<Integer> sprockets) {
		this.sprockets = sprockets;
	}

	public void addSprockets(int sprockets) {
		this.sprockets.add(sprockets);
	}

	public float getCrankLength() {
		return crankLength;
	}

	public void setCrankLength(float crankLength) {
		this.crankLength = crankLength;
	}

	public String getTireName() {
		return tireName;
	}

	public void setTireName(String tireName) {
		this.tireName = tireName;
	}

	public float getTireLength() {
		return tireLength;
	}

	public void setTireLength(float tireLength) {
		this.tireLength = tireLength;
	}

	/**
	 * The platform uses this to rebuild Chart instances, and arrays of them, from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Chart createFromParcel(Parcel in) {
			return new Chart(in);
		}

		public Chart[] newArray(int size) {
			return new Chart[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeList(chainrings);
		dest.writeList(sprockets);
		dest.writeFloat(crankLength);
		dest.writeFloat(tireLength);
		dest.writeString(tireName);
	}

	@Override
	public String getListName(Context context) {
		return name;
	}
}
