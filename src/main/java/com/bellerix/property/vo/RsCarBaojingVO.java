/*
 * Reply whose data is a list of CarBaojingVO entries, each with an image, alarmLevel, event name,
 * plate, address, content and a long createAt.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

public class RsCarBaojingVO extends BaseModel {

    private List<CarBaojingVO> data;

    public List<CarBaojingVO> getData() {
        return data;
    }

    /**
     * Each entry is Serializable on its own, and the outer reply inherits Serializable from
     * BaseModel, so a single entry or the whole reply can go through Java serialization.
     */
    public static class CarBaojingVO implements Serializable {

        private int id;
        private String carImage;
        /**
         * alarmLevel is a String, so compare it as text, not as a number.
         */
        private String alarmLevel;
        private String eventName;
        private String licensePlateId;
        private String address;
        private String content;
        private long createAt;

        public int getId() {
            return id;
        }

        public String getCarImage() {
            return carImage;
        }

        public String getAlarmLevel() {
            return alarmLevel;
        }

        public String getEventName() {
            return eventName;
        }

        public String getLicensePlateId() {
            return licensePlateId;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public long getCreateAt() {
            return createAt;
        }
    }
}
