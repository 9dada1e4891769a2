/*
 * Reply whose data is a single String, added to the inherited code and msg.
 */
package com.bellerix.property.vo;

public class FaceModel extends BaseModel {

    private String data;

    public String getData() {
        return data;
    }
}
