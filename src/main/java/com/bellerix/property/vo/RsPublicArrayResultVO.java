/*
 * Pairs an integer status with a two-dimensional string array, standing alone rather than
 * extending BaseModel.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class RsPublicArrayResultVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;
    private String[][] areaArrays;

    /**
     * Leaves status at 0 and areaArrays null.
     */
    public RsPublicArrayResultVO() {
    }

    public RsPublicArrayResultVO(int status) {
        this.status = status;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this object.
     */
    public String[][] getAreaArrays() {
        return areaArrays;
    }

    public int getStatus() {
        return status;
    }

    public void setAreaArrays(String[][] areaArrays) {
        this.areaArrays = areaArrays;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
