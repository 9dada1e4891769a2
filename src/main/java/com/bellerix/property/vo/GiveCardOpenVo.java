/*
 * Reply with an int code and a list of strings as data, and no msg field.
 */
package com.bellerix.property.vo;

import java.util.List;

public class GiveCardOpenVo {

    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
