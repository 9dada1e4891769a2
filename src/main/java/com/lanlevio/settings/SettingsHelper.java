/*
 * Stores and reads typed values in one private SharedPreferences file, and turns a stored JSON
 * config string into a log-report flag and video engine settings. savePreference and
 * loadPreference pick the typed accessor from the runtime simple class name of the value or
 * default. isLogReportEnabled and applyVideoConfig both read the config string stored under the
 * key from b.b(). isLogReportEnabled caches its parsed flag as YZX_LOG_REPORT. applyVideoConfig
 * fills the shared UGoAPIParam encoder struct in a fixed order: fetch from the engine, apply
 * built-in defaults, override from the nested "video" JSON, then write it back.
 */
package com.lanlevio.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.lanlevio.listenerInterface.ConfigUpdateListener;
import com.lanlevio.tools.CallbackHub;
import com.lanlevio.tools.DeviceUtils;
import com.yzxtcp.tools.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.voiceengine.b;

public final class SettingsHelper {
	public static String stringType = "String";
	public static String integerType = "Integer";
	public static String booleanType = "Boolean";
	public static String floatType = "Float";
	public static String longType = "Long";

	public static boolean isLogReportEnabled(Context context){
		SharedPreferences preferences = context.getSharedPreferences("yunzhixun_preference", Context.MODE_PRIVATE);
		// The -1 default marks a flag not yet cached, and any stored value of 0 or more counts as
		// cached. Only exactly 1 means enabled, so a cached 2 returns false.
		if(preferences.getInt("YZX_LOG_REPORT", -1)>=0){
			if(preferences.getInt("YZX_LOG_REPORT", -1)==1){
				return true;
			}else{
				return false;
			}
		}else{

			//No cached flag yet, read it from the stored config and cache it in the preferences
			String config = (String) SettingsHelper.loadPreference(context, b.b(), "");
			// An empty or missing config returns false without caching anything, so the next call
			// parses again.
			if(config.length()>0){
				try {
					JSONObject data = new JSONObject(config);
					if(data.has("logreport")){
						// The flag is cached before it is tested, so later calls take the branch
						// above. If "logreport" is not an int, getInt throws, the catch returns
						// false, and nothing is cached.
						preferences.edit().putInt("YZX_LOG_REPORT", data.getInt("logreport")).commit();

						if(data.getInt("logreport")==1){
							return true;
						}else{
							return false;
						}

					}else{
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
			}else{
				return false;
			}
		}
	}


	/**
	 * A null value throws NullPointerException at getClass. A type outside the five names, such as
	 * Double, matches no branch, so commit stores nothing new but the listener check below still
	 * runs.
	 */
	public static void savePreference(Context context, String key, Object value) {
		String valueType = value.getClass().getSimpleName();
		SharedPreferences preferences = context.getSharedPreferences("yunzhixun_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (stringType.equals(valueType)) {
			editor.putString(key, (String) value);
		} else if (integerType.equals(valueType)) {
			editor.putInt(key, (Integer) value);
		} else if (booleanType.equals(valueType)) {
			editor.putBoolean(key, (Boolean) value);
		} else if (floatType.equals(valueType)) {
			editor.putFloat(key, (Float) value);
		} else if (longType.equals(valueType)) {
			editor.putLong(key, (Long) value);
		}
		editor.commit();

		// The listener runs only after commit, so it reads the new value. Only "permission_key"
		// leads to onConfigUpdate.
		if (null != CallbackHub.listener) {
			if(key.equals("permission_key")){
				CustomLog.v("1 call back cps Config update....");
				CallbackHub.listener.onConfigUpdate();
			}else if(key.equals("param_key")){
				CustomLog.v("2 call back audio device update....");
				ConfigUpdateListener listener = CallbackHub.listener;
			}

		}
	}

	/**
	 * Only the type of defValue matters, not its value. A missing key yields "", 0, false, 0.0f or
	 * 0L, so loadPreference(ctx, k, "x") returns "" rather than "x". An unmatched type returns
	 * null.
	 */
	public static Object loadPreference(Context context, String key, Object defValue) {
		String valueType = defValue.getClass().getSimpleName();
		SharedPreferences preferences = context.getSharedPreferences("yunzhixun_preference", Context.MODE_PRIVATE);
		if (stringType.equals(valueType)) {
			return preferences.getString(key, "");
		} else if (integerType.equals(valueType)) {
			return preferences.getInt(key, 0);
		} else if (booleanType.equals(valueType)) {
			return preferences.getBoolean(key, false);
		} else if (floatType.equals(valueType)) {
			return preferences.getFloat(key, 0.0f);
		} else if (longType.equals(valueType)) {
			return preferences.getLong(key, 0);
		}
		return null;
	}

	public static void applyVideoConfig(Context context){
		// These bounds apply unless the JSON gives a nonzero override below.
		int bitrate_min = 30;
		int bitrate_max = 500;
		int bitrate_start = 200;

		String config = (String) SettingsHelper.loadPreference(context, b.b(), "");
		String setting = "";
		if(config.length()>0){
			try {
				JSONObject data = new JSONObject(config);
				// "video" holds a second JSON string that is parsed again further down. If the key
				// is missing or the parse fails, setting stays empty and only the defaults reach
				// the engine.
				if(data.has("video")){
					setting = data.getString("video");

				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// High definition needs both a width over 1200 and more than two cores, so a 1080-wide
		// eight-core device gets low.
		if(DeviceUtils.getScreenWidth()>1200 && DeviceUtils.getCpuCoreCount()>2){
			UGoManager.getInstance().pub_UGoPresetVideo("definition", "high");
		}else{
			UGoManager.getInstance().pub_UGoPresetVideo("definition", "low");
		}

		UGoAPIParam.getInstance().stMediaCfg.ucEmodelEnable = 1;
		UGoManager.getInstance().pub_UGoSetConfig(100, UGoAPIParam.getInstance().stMediaCfg, 0);



		// get
		UGoManager.getInstance().pub_UGoGetConfig(104, UGoAPIParam.getInstance().stVideoEncCfg, 0);
		// The engine values were fetched first, so fields not set here, such as usNum, ucPlName
		// and enable, keep those values.
		UGoAPIParam.getInstance().stVideoEncCfg.ucmaxFramerate = 15;
		UGoAPIParam.getInstance().stVideoEncCfg.usMinBitrate = bitrate_min;
		UGoAPIParam.getInstance().stVideoEncCfg.usMaxBitrate = bitrate_max;
		UGoAPIParam.getInstance().stVideoEncCfg.usStartBitrate = bitrate_start;
		UGoAPIParam.getInstance().stVideoEncCfg.ucComplexity = 2;

		// Overrides apply only when both enable keys are present and not both 0. Otherwise the
		// presets, bitrates and fps arrays keep what the engine returned.
		if(setting.length()>0){
			try {
				JSONObject data = new JSONObject(setting);

				if(data.has("h264enable") && data.has("vp8enable")){
					if(data.getInt("h264enable")==0 && data.getInt("vp8enable")==0){
					}else{
						// A value of 0 counts as unset and keeps the default, for example 30 for
						// the minimum.
						if(data.has("minbitrate") && data.getInt("minbitrate")!=0){
							UGoAPIParam.getInstance().stVideoEncCfg.usMinBitrate = data.getInt("minbitrate");
							CustomLog.v("minbitrate:"+data.getInt("minbitrate"));
						}

						if(data.has("maxbitrate") && data.getInt("maxbitrate")!=0){
							UGoAPIParam.getInstance().stVideoEncCfg.usMaxBitrate = data.getInt("maxbitrate");
							CustomLog.v("maxbitrate:"+data.getInt("maxbitrate"));
						}

						if(data.has("startbitrate") && data.getInt("startbitrate")!=0){
							UGoAPIParam.getInstance().stVideoEncCfg.usStartBitrate = data.getInt("startbitrate");
							CustomLog.v("startbitrate:"+data.getInt("startbitrate"));
						}

						if(data.has("firstpt")){
							UGoAPIParam.getInstance().stVideoEncCfg.ucFirstSelectedPt = data.getInt("firstpt");
							CustomLog.v("firstpt:"+data.getInt("firstpt"));
						}

						if(data.has("presets")){
							CustomLog.v("presets参数设置");
							// A malformed matrix throws NumberFormatException or
							// ArrayIndexOutOfBoundsException. The JSONException catch does not
							// handle either, so the exception leaves this method.
							parseMatrix(data.getString("presets"), UGoAPIParam.getInstance().stVideoEncCfg.presets);
						}else{
							UGoAPIParam.getInstance().stVideoEncCfg.presets[0][0] = 0;
							UGoAPIParam.getInstance().stVideoEncCfg.presets[0][1] = 0;
							UGoAPIParam.getInstance().stVideoEncCfg.presets[0][2] = -1;

							UGoAPIParam.getInstance().stVideoEncCfg.presets[1][0] = 1;
							UGoAPIParam.getInstance().stVideoEncCfg.presets[1][1] = 1;
							UGoAPIParam.getInstance().stVideoEncCfg.presets[1][2] = -1;

							UGoAPIParam.getInstance().stVideoEncCfg.presets[2][0] = 5;
							UGoAPIParam.getInstance().stVideoEncCfg.presets[2][1] = 5;
							UGoAPIParam.getInstance().stVideoEncCfg.presets[2][2] = -1;
						}

						if(data.has("bitrates")){
							CustomLog.v("bitrates参数设置");
							parseMatrix(data.getString("bitrates"), UGoAPIParam.getInstance().stVideoEncCfg.bitrates);
						}else{
							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[0][0] = 150;
							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[0][1] = -1;
							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[0][2] = -1;

							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[1][0] = 200;
							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[1][1] = -1;
							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[1][2] = -1;

							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[2][0] = 200;
							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[2][1] = -1;
							UGoAPIParam.getInstance().stVideoEncCfg.bitrates[2][2] = -1;
						}

						if(data.has("fps")){
							CustomLog.v("fps参数设置");
							parseMatrix(data.getString("fps"), UGoAPIParam.getInstance().stVideoEncCfg.fps);
						}else{
							UGoAPIParam.getInstance().stVideoEncCfg.fps[0][0] = 8;
							UGoAPIParam.getInstance().stVideoEncCfg.fps[0][1] = 10;
							UGoAPIParam.getInstance().stVideoEncCfg.fps[0][2] = -1;

							UGoAPIParam.getInstance().stVideoEncCfg.fps[1][0] = 10;
							UGoAPIParam.getInstance().stVideoEncCfg.fps[1][1] = 12;
							UGoAPIParam.getInstance().stVideoEncCfg.fps[1][2] = -1;

							UGoAPIParam.getInstance().stVideoEncCfg.fps[2][0] = 12;
							UGoAPIParam.getInstance().stVideoEncCfg.fps[2][1] = 15;
							UGoAPIParam.getInstance().stVideoEncCfg.fps[2][2] = -1;
						}

						// Only the first usNum payload slots are checked, and names match without
						// regard to case. A present flag is copied even when it is 0, which
						// switches that codec off. Payloads with other names are left unchanged.
						for (int i = 0; i < UGoAPIParam.getInstance().stVideoEncCfg.usNum; i++) {
							if(UGoAPIParam.getInstance().stVideoEncCfg.ucPlName[i].equalsIgnoreCase("h264")){
								if(data.has("h264enable")){
									UGoAPIParam.getInstance().stVideoEncCfg.enable[i] = data.getInt("h264enable");
									CustomLog.v("h264enable:"+data.getInt("h264enable"));
								}

							}else if(UGoAPIParam.getInstance().stVideoEncCfg.ucPlName[i].equalsIgnoreCase("vp8")){
								if(data.has("vp8enable")){
									UGoAPIParam.getInstance().stVideoEncCfg.enable[i] = data.getInt("vp8enable");
									CustomLog.v("vp8enable:"+data.getInt("vp8enable"));
								}
							}
						}

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		CustomLog.v("usStartBitrate:"+ UGoAPIParam.getInstance().stVideoEncCfg.usStartBitrate
				+ " usMinBitrate:"+ UGoAPIParam.getInstance().stVideoEncCfg.usMinBitrate
				+ " usMaxBitrate:"+ UGoAPIParam.getInstance().stVideoEncCfg.usMaxBitrate);

		// The encoder struct goes back to the engine only after every override. The decoder
		// framerate of 12 is then set regardless of the JSON.
		UGoManager.getInstance().pub_UGoSetConfig(104, UGoAPIParam.getInstance().stVideoEncCfg, 0);

		UGoAPIParam.getInstance().stVideodecCfg.ucmaxFramerate = 12;
		UGoManager.getInstance().pub_UGoSetConfig(105, UGoAPIParam.getInstance().stVideodecCfg, 0);
	}

	// Parses "a,b,c:d,e,f:g,h,i" into a 3x3 matrix
	private static void parseMatrix(String matrixstr, int for_assign_matrix[][]) {

		// For example, "1,2,3:4,5,6:7,8,9" gives rows {1,2,3}, {4,5,6} and {7,8,9}. Extra rows or
		// values beyond three are ignored, and a space such as " 2" makes parseInt throw.
		String[] rs = matrixstr.split(":");

		for (int i = 0; i < 3; i++) {
			String[] r = rs[i].split(",");
			for (int j = 0; j < 3; j++) {
				for_assign_matrix[i][j] = Integer.parseInt(r[j]);
			}
		}

	}
}
