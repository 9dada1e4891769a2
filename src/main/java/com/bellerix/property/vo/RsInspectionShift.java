/*
 * Holds a list of InspectionShiftVO entries under BaseModel; getData returns the stored list
 * itself, null until setData is called.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

public class RsInspectionShift extends BaseModel implements Serializable {
    private List<InspectionShiftVO> data;

    public List<InspectionShiftVO> getData() {
        return data;
    }

    public void setData(List<InspectionShiftVO> data) {
        this.data = data;
    }

}
