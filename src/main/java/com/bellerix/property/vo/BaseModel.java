/*
 * Carries the String code and msg shared by reply types; both have getters only, unlike the int
 * code of BaseResponseRightVO.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

/**
 * Reply envelope: the code and msg every reply carries. Subclasses add their own data field.
 */
public class BaseModel extends BaseVO implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
