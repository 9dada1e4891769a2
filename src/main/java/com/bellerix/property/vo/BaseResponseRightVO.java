/*
 * Holds a reply with an int code, a message and untyped JSON data, so the caller can choose the
 * data type after checking the code.
 */
package com.bellerix.property.vo;

import com.google.gson.JsonElement;

/**
 * Reply envelope with a numeric code (200 is success). data is kept as parsed JSON, so
 * getData().toString() gives JSON text that can be parsed again into the real type.
 */
public class BaseResponseRightVO {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
