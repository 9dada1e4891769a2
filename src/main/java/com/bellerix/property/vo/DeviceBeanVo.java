/*
 * Reply with an int code and a list of DeviceBean; unlike BaseModel replies it has no msg.
 */
package com.bellerix.property.vo;

import java.util.List;

public class DeviceBeanVo {

    private int code;
    private List<DeviceBean> data;

    public int getCode() {
        return code;
    }

    public List<DeviceBean> getData() {
        return data;
    }
}
