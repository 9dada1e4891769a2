/*
 * Carries a list of Msg items on top of BaseModel, read through getData.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsMsg extends BaseModel {

    private List<Msg> data;

    public List<Msg> getData() {
        return data;
    }
}
