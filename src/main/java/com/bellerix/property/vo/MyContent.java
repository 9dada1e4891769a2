/*
 * Two compile-time String constants; callers inline their values, so editing either one needs
 * callers recompiled.
 */
package com.bellerix.property.vo;

public class MyContent {
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String SDK_KEY = "YOUR_SDK_KEY";
}
