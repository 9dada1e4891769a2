/*
 * Holds meter-type entries, each an id with a type name and a unit, in a BaseModel response.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class RsMeterTypeVO extends BaseModel implements Serializable {
    /**
     * Declared as ArrayList, not List, so setData accepts only an ArrayList or a subclass of it.
     */
    private ArrayList<MeterTypeVO> data;

    public ArrayList<MeterTypeVO> getData() {
        return data;
    }

    public void setData(ArrayList<MeterTypeVO> data) {
        this.data = data;
    }

    /**
     * Extends BaseModel itself and is non-static, so constructing one needs an enclosing
     * RsMeterTypeVO.
     */
    public class MeterTypeVO extends BaseModel {
        /**
         * id : 1
         * meterType : 坐便冲
         * meterUnit : 立方米
         */

        private int id;
        private String meterType;
        private String meterUnit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMeterType() {
            return meterType;
        }

        public void setMeterType(String meterType) {
            this.meterType = meterType;
        }

        public String getMeterUnit() {
            return meterUnit;
        }

        public void setMeterUnit(String meterUnit) {
            this.meterUnit = meterUnit;
        }
    }
}
