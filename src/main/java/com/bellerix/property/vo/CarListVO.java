/*
 * Describes one registered car with owner details, two image references and its parking space, and
 * is Serializable so the whole object can go through Java serialization.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class CarListVO extends BaseVO implements Serializable {

    private int id;
    private String realName;
    private String licensePlateId;
    private String telephone;
    private String idCard;
    private String address;
    private long createTime;
    private String drivingLicenseImage;
    private String carImage;
    /**
     * Stays null until filled, so check it before reading its fields.
     */
    private ParkingSpace parkingSpace;

    public int getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getLicensePlateId() {
        return licensePlateId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDrivingLicenseImage() {
        return drivingLicenseImage;
    }

    public String getCarImage() {
        return carImage;
    }

    public ParkingSpace getParkingSpace() {
        return parkingSpace;
    }

    /**
     * This class is also Serializable because serializing a CarListVO writes this field too; a
     * non-serializable type here would throw NotSerializableException whenever the field is
     * non-null.
     */
    public static class ParkingSpace implements Serializable {

        private String type;
        private String name;
        private long expiredDate;
        private int price;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public long getExpiredDate() {
            return expiredDate;
        }

        public int getPrice() {
            return price;
        }
    }
}
