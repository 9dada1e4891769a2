/*
 * Holds a BaseModel reply whose data is an ArrayList of parking lots, each with an int id, a name
 * and an address, all read-only.
 */
package com.bellerix.property.vo;

import java.util.ArrayList;

public class RsParkingLotVO extends BaseModel {

    private ArrayList<ParkingLotVO> data;

    public ArrayList<ParkingLotVO> getData() {
        return data;
    }

    public static class ParkingLotVO {

        private int id;
        private String name;
        private String address;
        /**
         * The only field with a setter, so a caller can mark a lot as chosen with setSelect and
         * read it back with isSelect; it starts false.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
