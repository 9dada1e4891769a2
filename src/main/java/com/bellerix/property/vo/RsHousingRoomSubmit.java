/*
 * Wraps a list of HousingRoomSubmit entries under BaseModel.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

public class RsHousingRoomSubmit extends BaseModel implements Serializable {

    private List<HousingRoomSubmit> data;

    public List<HousingRoomSubmit> getData() {
        return data;
    }

    public void setData(List<HousingRoomSubmit> data) {
        this.data = data;
    }

    /**
     * Declares no fields, so each instance carries no data of its own.
     */
    public class HousingRoomSubmit {

    }
}
