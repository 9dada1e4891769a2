/*
 * Holds a BaseModel reply with a list of XiaoquBaojingListVO rows and an int pageSize, both
 * read-only.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsXiaoquBaojing extends BaseModel {

    private List<XiaoquBaojingListVO> data;
    private int pageSize;

    public List<XiaoquBaojingListVO> getData() {
        return data;
    }

    public int getPageSize() {
        return pageSize;
    }
}
