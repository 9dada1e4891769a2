/*
 * Page wrapper holding a list of CarListVO rows, null until filled.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsCarList {

    private List<CarListVO> list;

    public List<CarListVO> getList() {
        return list;
    }
}
