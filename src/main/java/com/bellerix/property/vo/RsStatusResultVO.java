/*
 * Carries a single int status, read through getStatus, without extending BaseModel.
 */
package com.bellerix.property.vo;

public class RsStatusResultVO {

    private int status;

    public int getStatus() {
        return status;
    }
}
