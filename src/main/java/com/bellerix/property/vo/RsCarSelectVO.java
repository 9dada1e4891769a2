/*
 * Reply whose data is a list of CarSelectVO entries, each with a name, phone, plate, card number
 * and address.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsCarSelectVO extends BaseModel {

    private List<CarSelectVO> data;

    public List<CarSelectVO> getData() {
        return data;
    }

    /**
     * Entries extend BaseVO, as BaseModel does, but unlike CarBaojingVO they are not declared
     * Serializable here.
     */
    public static class CarSelectVO extends BaseVO {

        private String name;
        private String phone;
        private String licensePlateId;
        private String cardNo;
        private String address;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getLicensePlateId() {
            return licensePlateId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getAddress() {
            return address;
        }
    }
}
