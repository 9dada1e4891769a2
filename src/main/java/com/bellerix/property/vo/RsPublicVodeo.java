/*
 * Wraps a single PublicVodeoMainVO object, not a list, as its data under BaseModel.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class RsPublicVodeo extends BaseModel implements Serializable {

    private PublicVodeoMainVO data;

    public PublicVodeoMainVO getData() {
        return data;
    }

    public void setData(PublicVodeoMainVO data) {
        this.data = data;
    }

}
