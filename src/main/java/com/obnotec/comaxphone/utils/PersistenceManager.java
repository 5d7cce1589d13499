/*
 * Stores values in one private SharedPreferences file, with objects as Gson JSON and strings as
 * they are. Saving null, or an empty string, removes the key instead. Readers then get null from
 * getObject or an empty string from getString.
 */
package com.obnotec.comaxphone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

class PersistenceManager {

	private final SharedPreferences mPreferences;
	private final Gson mJsonParser;

	PersistenceManager(Context context) {
		mJsonParser = new Gson();
		mPreferences = context.getSharedPreferences("com.obnotec.comaxsaletracker.persistence_manager", Context.MODE_PRIVATE);		
	}

	void saveObject(String key, Object object) {
		if (object != null) {
			String jsonValue = mJsonParser.toJson(object);
			mPreferences.edit().putString(key, jsonValue).apply();
		} else {
			mPreferences.edit().remove(key).apply();
		}
	}

	<T> T getObject(String key, Class<T> clazz) {
		String jsonValue = mPreferences.getString(key, null);
		if (jsonValue != null) {
			try {
				// Malformed JSON or a type mismatch is logged and treated as absent, so the method
				// returns null.
				T object = mJsonParser.fromJson(jsonValue, clazz);
				return object;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	void saveString(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			mPreferences.edit().putString(key, value).apply();
		} else {
			mPreferences.edit().remove(key).apply();
		}
	}
	
	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

}
