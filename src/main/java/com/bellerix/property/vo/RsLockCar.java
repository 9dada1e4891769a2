/*
 * Holds a list of LockCarListVO rows, read only through getList.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsLockCar {

    private List<LockCarListVO> list;

    public List<LockCarListVO> getList() {
        return list;
    }
}
