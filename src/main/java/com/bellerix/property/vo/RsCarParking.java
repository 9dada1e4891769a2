/*
 * Page wrapper holding a list of CarParkingListVO rows, null until filled.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsCarParking {

    private List<CarParkingListVO> list;

    public List<CarParkingListVO> getList() {
        return list;
    }
}
