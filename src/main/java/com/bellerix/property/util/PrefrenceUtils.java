/*
 * Reads and writes simple key-value records through four private SharedPreferences files: one for
 * SUsersinfoVO fields and related arrays, one for sync credentials, one for a loose set of user
 * keys, and one for an access token. Each method opens its file by name on every call, so callers
 * need only a Context and no setup order. The profile and sync readers treat a stored id of 0 as
 * nothing saved and return null.
 */
package com.bellerix.property.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellerix.property.vo.SUsersSyncInfoVO;
import com.bellerix.property.vo.SUsersinfoVO;

public class PrefrenceUtils {
	private static final String PREFRECE_USERS = "user";
	private static final String PREFRECE_USERS_INFO = "USERSINFO";
	private static final String PREFRECE_USERS_SYNC_INFO = "SYNCINFO";  //user同步信息
	private static final String COOL_TOUCH = "cool_touch";
	
	/**
	 * Stored in the profile file, so deletePrefrence also wipes it; getString(context,
	 * "ProArrayID") reads it back, and apply writes to disk asynchronously.
	 */
	public static void saveProArrayID(String arrayid,Context context){
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ProArrayID", arrayid);
		editor.apply();
	}
	
	/**
	 * Reads any string from the profile file; a missing key yields an empty string, not null.
	 */
	public static String getString(Context context, String key){
		return context.getSharedPreferences(PREFRECE_USERS_INFO,
				Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveProArray(String proArray,Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ProArray", proArray);
		// commit writes synchronously and blocks until saved, unlike the apply used by most other
		// savers here.
		editor.commit();
	}

	public static void saveUserInfo(SUsersinfoVO userinfo, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// This id is the marker that getUserInfo and getRoomId test, so saving a VO whose id is 0
		// makes both behave as if nothing were saved.
		editor.putInt("id", userinfo.getId());
		editor.putInt("tag", userinfo.getTag());
		editor.putString("mobile", userinfo.getUserMobile());
		editor.putString("userno", userinfo.getUserNo());
		editor.putString("pwd", userinfo.getUserPass());
		editor.putString("userName", userinfo.getUserName());
		editor.apply();
	}

	/**
	 * 保存用户同步信息
	 */
	public static void saveUserSyncInfo(SUsersSyncInfoVO sUsersSyncInfoVO, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS_SYNC_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("id", sUsersSyncInfoVO.getId());
		// The ""+ concatenation turns a null getter result into the text "null", so
		// getUserSyncInfo would return that text rather than null.
		editor.putString("huserno", ""+sUsersSyncInfoVO.getHuserno());
		editor.putString("hpwd", ""+sUsersSyncInfoVO.getHpwd());
		editor.putString("primarykey", ""+sUsersSyncInfoVO.getPrimaryKey());
		editor.apply();
	}
	
	/**
	 * 获取用户信息
	 * @return 未保存时为null
	 */
	public static SUsersinfoVO getUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS_INFO,
				Context.MODE_PRIVATE);
		int id = sp.getInt("id", 0);
		// A missing key reads as the default 0, so after deletePrefrence this returns null.
		if(id == 0) return null;
		
		SUsersinfoVO userinfo = new SUsersinfoVO();
		userinfo.setId(sp.getInt("id", 0));
		userinfo.setTag(sp.getInt("tag", 0));
		userinfo.setUserMobile(sp.getString("mobile", null));
		userinfo.setUserNo(sp.getString("userno", null));
		userinfo.setUserPass(sp.getString("pwd", null));
		userinfo.setUserName(sp.getString("userName", null));
		return userinfo;
	}
	
	/**
	 * 获取用户同步信息
	 * @return 未保存时为null
	 */
	public static SUsersSyncInfoVO getUserSyncInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS_SYNC_INFO,
				Context.MODE_PRIVATE);
		int id = sp.getInt("id", 0);
		// Same zero-id rule as getUserInfo, applied to the separate sync file.
		if(id == 0) return null;
		
		SUsersSyncInfoVO usersSyncInfo = new SUsersSyncInfoVO();
		usersSyncInfo.setId(sp.getInt("id", 0));
		usersSyncInfo.setHuserno(sp.getString("huserno", null));
		usersSyncInfo.setHpwd(sp.getString("hpwd", null));
		usersSyncInfo.setPrimaryKey(sp.getString("primarykey", null));
		return usersSyncInfo;
	}
	
	
	public static String getRoomId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS_INFO,
				Context.MODE_PRIVATE);
		int id = sp.getInt("id", 0);
		// Returns null without a saved id even if a RoomId value exists; with an id but no RoomId,
		// getString also yields null.
		if(id == 0) return null;
		
		return sp.getString("RoomId", null);
	}

	public static void saveUser(String key, String value,Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	public static String getStringUser(String key, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS,
				Context.MODE_PRIVATE);
		// Missing keys, including those removeUser cleared, read back as "0".
		return sp.getString(key, "0");
	}
	
	/**
	 * Passing null to putString removes the key, so each of these entries afterwards reads as "0"
	 * through getStringUser; "state" alone is written as "0" explicitly, and each call applies its
	 * own edit.
	 */
	public static void removeUser(Context context){
		saveUser("COMPAN", null, context);
		saveUser("EMPID", null, context);
		saveUser("EMPNAME", null, context);
		saveUser("TEL", null, context);
		saveUser("EMPNO", null, context);
		saveUser("DEPTID", null, context);
		saveUser("DEPTNAME", null, context);
		saveUser("state", "0", context);
		saveUser("COMPANYID", null, context);
		saveUser("CREDATE", null, context);
		saveUser("STATE", null, context);
		saveUser("MONEY", null, context);
		saveUser("CALLINFO", null, context);
		saveUser("MOBILE", null, context);
		saveUser("CNAME", null, context);
		saveUser("userId", null, context);
	}
	
	public static void deletePrefrence(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS_INFO,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		
	}
	
	public static void saveAccessToken(String accessToken, Context context) {
		// Kept in its own file, so neither deletePrefrence nor removeUser touches the token.
		SharedPreferences.Editor edit = context.getSharedPreferences(COOL_TOUCH, Context.MODE_PRIVATE).edit();
		edit.putString("accessToken", accessToken);
		edit.apply();
	}
	
}
