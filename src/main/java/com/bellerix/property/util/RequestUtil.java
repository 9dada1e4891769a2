/*
 * Helpers around the xUtils HTTP client. One builds POST body parameters from an object's public
 * fields by reflection; the others send a request through a fresh HttpUtils with a 10000 ms
 * timeout and hand results to the caller's callback.
 */
package com.bellerix.property.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Field;

public class RequestUtil {
	
	public static <T> RequestParams addPostPara(T t) {
		RequestParams params = new RequestParams();
		try {
			Class<?> clazz = t.getClass();
			// getFields returns public fields only, inherited ones included; int, float and String
			// fields become parameters named after the field, so public int floor = 3 gives
			// floor=3, while long, boolean and other types are skipped.
			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				if (field.getType() == int.class) {
					params.addBodyParameter(field.getName(), field.getInt(t) + "");
				} else if (field.getType() == float.class) {
					params.addBodyParameter(field.getName(), field.getFloat(t) + "");
				} else if (field.getType() == String.class) {
					params.addBodyParameter(field.getName(), (String) field.get(t));
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * 请求
	 * @param method
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public static void request(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils http = new HttpUtils(10000);
		http.send(method, url, params, callBack);
	}
	
	/**
	 * 请求
	 * @param method
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public static void request1(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils http = new HttpUtils(10000);
		http.send(method, url, params, callBack);
	}
	
	/**
	 * 请求
	 * @param method
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public static void requestOnSession(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils http = new HttpUtils(10000);
		// Sets this client's cache expiry to 1000 ms, while request and request1 keep the client
		// default.
		http.configCurrentHttpCacheExpiry(1000);
		http.send(method, url, params, callBack);
	}
}
