/*
 * Holds one staff entry, with id, name, department, mobile and image URL all kept as strings. All
 * are read-only, since the class has getters but no setters.
 */
package com.bellerix.property.vo;

public class StaffVO {

    private String staffId;
    private String staffName;
    private String departmentName;
    private String staffMobile;
    private String imageUrl;

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getStaffMobile() {
        return staffMobile;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
