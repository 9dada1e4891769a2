/*
 * Page wrapper holding a list of ReleasePassListVO rows, null until filled.
 */
package com.bellerix.property.vo;

import java.util.List;

public class ReleasePassVO {

    private List<ReleasePassListVO> list;

    public List<ReleasePassListVO> getList() {
        return list;
    }
}
