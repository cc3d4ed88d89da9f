/*
 * Stores and reads app settings through static helpers in one private SharedPreferences file named
 * after this package, with a single shared reader and editor. initialize must run before any get
 * or put, since both fields stay null until then.
 */
package kr.pelvara.speakfor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import kr.pelvara.speakfor.Common;

public class SrPreferenceUtils {
	public static final String KEY_SELECT_LANGUAGE = "select.language";
	public static final String KEY_SELECT_COUNTRY = "select.country";
	public static final String KEY_SELECT_SPEED_RATE = "select.speed.rate";
	public static final String KEY_SELECT_PITCH = "select.pitch";

	private static final String PREF_NAME = SrPreferenceUtils.class.getPackage().getName();

	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;

	/**
	 * Requires Common to already hold a context; calling it again replaces the shared reader and
	 * editor.
	 */
	public static void initialize() {
		pref = Common.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * commit writes synchronously on the calling thread, so each put is persisted by the time it
	 * returns.
	 */
	public static void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putInteger(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putFloat(String key, float value) {
		editor.putFloat(key, value);
		editor.commit();
	}

	public static String getString(String key, String defValue) {
		return pref.getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return pref.getBoolean(key, defValue);
	}

	public static int getInteger(String key, int defValue) {
		return pref.getInt(key, defValue);
	}

	public static float getFloat(String key, float defValue) {
		return pref.getFloat(key, defValue);
	}
}
