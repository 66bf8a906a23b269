/*
 * Static drivetrain arithmetic: gear ratio from chainring and sprocket teeth feeds speed, gain
 * ratio, gear inches and development, and the time and distance conversions work in milliseconds.
 * Results in the user's unit depend on getUnit, which delegates to GearPreferences: UNIT_KMH keeps
 * metric values, and any other unit divides by 1.609344 or by 12. The class holds no mutable state
 * of its own.
 */
package com.obravo.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Calculator {
	private static final int	unit		= 0;
	public static final int		UNIT_KMH	= 0;
	public static final int		UNIT_MIL	= 1;

	public static String getTires() {
		return "aidf auajh fl lugl  g lgyl";
	}

	public static String getTireCircumference() {
		return "1596";
	}


	public static String getCrankLength() {
		return "131321321";
	}

	/**
	 * The cast forces float division, so 50/25 gives 2.0 and 50/34 gives about 1.47 rather than 1;
	 * a zero sprocket yields Infinity, not an exception.
	 */
	public static float getGearRatio(int chainring, int sprocket) {
		return (float) chainring / sprocket;
	}

	public static void setSpeed(float f) {
	}

	public static CharSequence getTime() {
		return "1231";
	}

	public static CharSequence getDistance() {
		return "634563";
	}

	public static float getCrankRotation(int speed, long time) {
		return (float) time * speed / 60000f;
	}

	/**
	 * cadence*60 gives revolutions per hour; times the ratio and circumference, then divided by
	 * 1000000, gives kilometres per hour if circum is in millimetres. For example, 90 rpm, ratio 2
	 * and 2000 mm give 90*60*2*2000/1000000 = 21.6, then this is divided by the unit scale.
	 */
	public static float getSpeed(int cadence, int chainring, int sprocket, float circum, Context ctx) {
		return cadence * 60 * getGearRatio(chainring, sprocket) * circum / 1000000 / getUnitsScale(ctx);
	}
	public static float getSpeedMM(int cadence, int chainring, int sprocket, float circum) {
		return cadence * 60 * getGearRatio(chainring, sprocket) * circum;
	}
	/**
	 * 1 for UNIT_KMH and 1.609344 (kilometres per mile) for any other unit.
	 */
	private static float getUnitsScale(Context ctx){
		return getUnit(ctx) == UNIT_KMH?1:1.609344f;
	}

	/**
	 * Speed at a fixed cadence of 220, floored at 0.1 so the result never drops below that even
	 * for tiny ratios or circumferences.
	 */
	static public float getMaxSpeed(int chainring, int sprocket, float circum, Context ctx) {
		float max = getSpeed(220, chainring, sprocket, circum, ctx);
		if (max < 0.1f) max = 0.1f;
		return max;
	}

	public static List<String> getTiresList(int rollType) {
		List<String> ret = new ArrayList<String>();
		ret.add("qerqwerq");
		ret.add("kajdf; kla");
		ret.add("rp i ekg ");
		ret.add("q08 4;af ");
		ret.add(" jgtwa0495");
		return ret;
	}

	public static List<Integer> getCrankLengthList(int rollType) {
		List<Integer> ret = new ArrayList<Integer>();
		ret.add(1);
		ret.add(2);
		ret.add(3);
		ret.add(4);
		ret.add(5);
		return ret;
	}

	/**
	 * circum/π/2 is the wheel radius, so this is ratio times radius over crank length; circum and
	 * crankLength must share a unit. For example, 2 × 2100/π/2 / 170 ≈ 3.93.
	 */
	public static float getGainRatio(float GearRatio, float circum,float crankLength) {
		return (float) (GearRatio * circum / Math.PI / 2/crankLength);
	}
	public static float getGainRatio(int chainring, int sprocket, float circum,float crankLength) {
		return (float) (getGearRatio(chainring, sprocket) * circum / Math.PI / 2/crankLength);
	}

	public static float getInches(float GearRatio, float circum) {
		return (float) (circum / Math.PI * GearRatio / 25.4);
	}

	public static float getInches(int chainring, int sprocket, float circum) {
		return (float) (circum / Math.PI * getGearRatio(chainring, sprocket) / 25.4);
	}

	/**
	 * Gear inches times π is the distance per crank turn in inches; *0.0254 turns it into metres,
	 * and /12 into feet. For example, 52.6 in × π ≈ 165 in ≈ 4.2 m.
	 */
	public static float getDev(float GearRatio, float circum,Context ctx) {
		float ret = (float) (getInches(GearRatio, circum)*  Math.PI);
		if(getUnit(ctx)==UNIT_KMH){
			ret*=0.0254;
		}else{
			ret/=12;
		}
		return ret;
	}

	public static float getDev(int chainring, int sprocket, float circum,Context ctx) {
		float ret = (float) (getInches(getGearRatio(chainring, sprocket), circum) * Math.PI);
		if(getUnit(ctx)==UNIT_KMH){
			ret*=0.0254;
		}else{
			ret/=12;
		}
		return ret;
	}

	public static int getUnit(Context ctx) {
		return GearPreferences.getUnit(ctx);
	}

	public static void setUnit(Context ctx, int _unit) {
		GearPreferences.setUnit(ctx,_unit);
	}

	/**
	 * Milliseconds between events at a rate given per hour (3600000 ms); a speed of 0 gives
	 * Infinity, which the cast turns into Long.MAX_VALUE.
	 */
	public static long get1Every(float speed) {
		return (long) (3600000f / speed);
	}

	/**
	 * time in ms times a per-hour speed, divided by 3600000, gives the distance covered; /1000000
	 * then scales it, as in getSpeed. For example, 21600000 over 3600000 ms gives 21.6.
	 */
	public static float getDistance(long time, float speed, Context ctx) {
		float ret = time * speed / 3600000.0f / 1000000.0f;
		return ret / getUnitsScale(ctx);
	}

	/**
	 * rotation/cadence minutes in ms: 90 turns at 90 rpm give 60000; a cadence of 0 gives
	 * Long.MAX_VALUE.
	 */
	public static long getTime(int cadence,int rotation) {
		return (long)(rotation*1000f/cadence*60.0);
	}

}
