/*
 * Read-only pair of a string pmsId and its pmsName; neither field has a setter.
 */
package com.bellerix.property.vo;

public class AuthorizePmsVO {

    private String pmsId;
    private String pmsName;

    public String getPmsId() {
        return pmsId;
    }

    public String getPmsName() {
        return pmsName;
    }
}
