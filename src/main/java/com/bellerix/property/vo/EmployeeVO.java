/*
 * Read-only staff entry holding a display name and an int userId.
 */
package com.bellerix.property.vo;

public class EmployeeVO {

    private String staffName;
    private int userId;

    public String getStaffName() {
        return staffName;
    }

    public int getUserId() {
        return userId;
    }
}
