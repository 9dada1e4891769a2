/*
 * Wraps a list of MaintainListment records in a BaseModel reply, read only through getData.
 */
package com.bellerix.property.vo;

import com.bellerix.property.MaintainListment;
import java.util.List;

public class RsMaintainListment extends BaseModel {

    private List<MaintainListment> data;

    public List<MaintainListment> getData() {
        return data;
    }
}
