/*
 * Read-only detail of one HouseBaoxiu record: who filed it, the house, times, type and text,
 * images, a mobile number, a list of log entries, the mainTain handling data and a close remark.
 * Nested types group the handling data and each log entry, and none of these classes is
 * Serializable, unlike HouseBaoxiuListVO.
 */
package com.bellerix.property.vo;

import java.util.List;

public class HouseBaoxiuDetailVO {

    private int state;
    private String userName;
    private String houseName;
    private long createAt;
    /**
     * reservationTime is kept as text while createAt is a long, so the two need different handling
     * when shown.
     */
    private String reservationTime;
    private String typeName;
    private String content;
    /**
     * images is one String, not a list; any split into separate references happens outside this
     * class.
     */
    private String images;
    private String mobile;
    /**
     * Stays null until filled, so an absent log reads as null while an empty one reads as an empty
     * list.
     */
    private List<HouseBaoxiuLogList> logList;
    private mainTain maintain;
    private String closeRemark;

    public int getState() {
        return state;
    }

    public String getUserName() {
        return userName;
    }

    public String getHouseName() {
        return houseName;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getMobile() {
        return mobile;
    }

    public List<HouseBaoxiuLogList> getLogList() {
        return logList;
    }

    public mainTain getMaintain() {
        return maintain;
    }

    public String getCloseRemark() {
        return closeRemark;
    }

    public static class mainTain {

        private String handleId;
        private long tokeOverTime;
        /**
         * expense is a double, so fractional amounts are kept but are not exact decimals.
         */
        private double expense;
        private String competeContent;
        private String handleName;
        private String images;

        public String getHandleId() {
            return handleId;
        }

        public long getTokeOverTime() {
            return tokeOverTime;
        }

        public double getExpense() {
            return expense;
        }

        public String getCompeteContent() {
            return competeContent;
        }

        public String getHandleName() {
            return handleName;
        }

        public String getImages() {
            return images;
        }
    }

    public static class HouseBaoxiuLogList {

        private String communicatePersonName;
        private String content;
        private long createTime;

        public String getCommunicatePersonName() {
            return communicatePersonName;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
