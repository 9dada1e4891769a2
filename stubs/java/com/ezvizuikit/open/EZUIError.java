/*
 * Stand-in for the camera cloud's player kit (EZUIKit): the error a play attempt reports.
 */
package com.ezvizuikit.open;

public class EZUIError {
    public static final String UE_ERROR_APPKEY_ERROR = "UE_ERROR_APPKEY_ERROR";
    public static final String UE_ERROR_ACCESSTOKEN_ERROR = "UE_ERROR_ACCESSTOKEN_ERROR";
    public static final String UE_ERROR_PARAM_ERROR = "UE_ERROR_PARAM_ERROR";

    private final String errorString;

    EZUIError(String errorString) {
        this.errorString = errorString;
    }

    public String getErrorString() {
        return errorString;
    }
}
