package com.bellerix.property.vo;

public class CarParkingListVO {

    private int id;
    /**
     * auditStatus is a plain int, so 0 is both its default and a possible value, and an unfilled
     * status can't be told apart from 0.
     */
    private int auditStatus;
    private String parkingLotId;
    private String parkingLotName;
    private String name;
    private String communityName;
    private String address;
    private String evidenceImage;

    public int getId() {
        return id;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getParkingLotId() {
        return parkingLotId;
    }

    public String getParkingLotName() {
        return parkingLotName;
    }

    public String getName() {
        return name;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getAddress() {
        return address;
    }

    public String getEvidenceImage() {
        return evidenceImage;
    }
}
