/*
 * One read-only record of a listed car: owner, plate, phone, a long createTime and a reason.
 */
package com.bellerix.property.vo;

public class CarBlakclistListVO {

    private String ownerName;
    private String licensePlateId;
    private String telephone;
    /**
     * createTime is kept as a raw long and reads 0 when it was never filled.
     */
    private long createTime;
    private String reason;

    public String getOwnerName() {
        return ownerName;
    }

    public String getLicensePlateId() {
        return licensePlateId;
    }

    public String getTelephone() {
        return telephone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReason() {
        return reason;
    }
}
