/*
 * Converts objects to and from JSON through one lazily created Gson instance; json2Bean logs any
 * parsing error and returns null rather than throwing.
 */
package com.bellerix.property;

import android.util.Log;

import com.google.gson.Gson;

public class DataPaser {
	private static Gson gson;

	/**
	 * 解析对象到Json字符串
	 */
	public static <T> String bean2Json(T obj) {
		return getGson().toJson(obj);
	}

	/**
	 * 解析Json字符串到对象
	 */
	public static <T> T json2Bean(String json, Class<T> cls) {
		try {
			return getGson().fromJson(json, cls);
		} catch (Exception e) {
			Log.i("DataPaser", e.getMessage());
			return null;
		}
	}

	/**
	 * 初始化Gson
	 */
	private static Gson getGson() {
		if (gson == null) {
			gson = new Gson();
			return gson;
		} else {
			return gson;
		}
	}
}
