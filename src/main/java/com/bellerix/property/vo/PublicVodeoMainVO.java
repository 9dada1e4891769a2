/*
 * Wraps a list of PublicVideoNewVO records, null until filled.
 */
package com.bellerix.property.vo;

import java.util.List;

public class PublicVodeoMainVO {

    private List<PublicVideoNewVO> records;

    public List<PublicVideoNewVO> getRecords() {
        return records;
    }
}
