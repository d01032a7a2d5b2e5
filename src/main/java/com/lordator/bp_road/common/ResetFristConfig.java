/*
 * Wraps the private SharedPreferences file named by keyxml for string values. put and clear use
 * commit(), which writes synchronously, so they block the calling thread until the write finishes;
 * clear removes every key in that file.
 */
package com.lordator.bp_road.common;

import android.content.Context;

public class ResetFristConfig {

	private Context context = null;
	private String keyxml = "frist";

	public ResetFristConfig(Context context) {
		this.context = context;
	}

	public void put(String key, String value) {
		context.getSharedPreferences(keyxml, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public String get(String key, String defValue) {
		return context.getSharedPreferences(keyxml, Context.MODE_PRIVATE)
				.getString(key, defValue);
	}

	public void clear() {
		context.getSharedPreferences(keyxml, Context.MODE_PRIVATE).edit()
				.clear().commit();
	}

}
