/*
 * One car record with owner, plate, phone, address, an int lockStatus, an entry image and a long
 * inTime, plus a select flag with a setter for marking rows.
 */
package com.bellerix.property.vo;

public class LockCarListVO {

    private int id;
    private String realName;
    private String licensePlateId;
    private String telephone;
    private String address;
    private int lockStatus;
    private String inImage;
    private long inTime;
    /**
     * select is the only writable field and starts false; selecting a row leaves the read-only
     * lockStatus unchanged.
     */
    private boolean select;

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

    public String getAddress() {
        return address;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public String getInImage() {
        return inImage;
    }

    public long getInTime() {
        return inTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
