/*
 * Holds a BaseModel reply listing people, each a PersonSelectVO built on BaseVO with card number,
 * address, image and user type strings besides name and phone. Every field has a getter and no
 * setter, so nothing shown here changes a person after it is built.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsPersonSelectVO extends BaseModel {

    private List<PersonSelectVO> data;

    public List<PersonSelectVO> getData() {
        return data;
    }

    public static class PersonSelectVO extends BaseVO {

        /**
         * The int id and the String userId are separate fields; neither is derived from the other.
         */
        private int id;
        private String userId;
        private String name;
        private String phone;
        private String cardno;
        private String address;
        private String img;
        private String userType;

        public int getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCardno() {
            return cardno;
        }

        public String getAddress() {
            return address;
        }

        public String getImg() {
            return img;
        }

        public String getUserType() {
            return userType;
        }
    }
}
