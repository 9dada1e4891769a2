/*
 * Holds a BaseModel reply listing parking prices, each a type string paired with an int price,
 * both with getters and no setters.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsParkingPrice extends BaseModel {

    private List<ParkingPrice> data;

    public List<ParkingPrice> getData() {
        return data;
    }

    public static class ParkingPrice {

        private String type;
        private int price;

        public String getType() {
            return type;
        }

        public int getPrice() {
            return price;
        }
    }
}
