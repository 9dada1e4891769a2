/*
 * Reply whose data is one page object: a list of CarRecordVO entries and an int size, with each
 * entry holding names, plate, community, address, in and out images and long in and out times.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsCarRecordVO extends BaseModel {

    private CarRecordPage data;

    public CarRecordPage getData() {
        return data;
    }

    public static class CarRecordPage {

        private List<CarRecordVO> list;
        /**
         * size is stored apart from list, and nothing here keeps it equal to list.size().
         */
        private int size;

        public List<CarRecordVO> getList() {
            return list;
        }

        public int getSize() {
            return size;
        }
    }

    public static class CarRecordVO {

        private String realName;
        private String licensePlateId;
        private String community;
        private String address;
        private String inImage;
        private String outImage;
        private long inTime;
        /**
         * outTime stays 0 when it was never filled, the same as its default, so an unfilled time
         * can't be told apart from a real value of 0.
         */
        private long outTime;

        public String getRealName() {
            return realName;
        }

        public String getLicensePlateId() {
            return licensePlateId;
        }

        public String getCommunity() {
            return community;
        }

        public String getAddress() {
            return address;
        }

        public String getInImage() {
            return inImage;
        }

        public String getOutImage() {
            return outImage;
        }

        public long getInTime() {
            return inTime;
        }

        public long getOutTime() {
            return outTime;
        }
    }
}
