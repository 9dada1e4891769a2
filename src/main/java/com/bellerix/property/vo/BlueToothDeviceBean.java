/*
 * Reply carrying the inherited code and msg plus a list of device records, each holding a serial
 * number, a MAC, an int type and an eKey.
 */
package com.bellerix.property.vo;

import java.util.List;

public class BlueToothDeviceBean extends BaseModel {

    /**
     * Stays null until filled, so check it before iterating.
     */
    private List<BlueToothDevice> data;

    public List<BlueToothDevice> getData() {
        return data;
    }

    public static class BlueToothDevice {

        private String devSn;
        private String devMac;
        private int devType;
        private String eKey;

        public String getDevSn() {
            return devSn;
        }

        /**
         * devSn is the only device field with a setter.
         */
        public void setDevSn(String devSn) {
            this.devSn = devSn;
        }

        public String getDevMac() {
            return devMac;
        }

        public int getDevType() {
            return devType;
        }

        public String geteKey() {
            return eKey;
        }
    }
}
