/*
 * Serializable device record with an id, reader serial and MAC, an int type and an eKey, plus a
 * scaned flag that has a setter for marking the device.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class DeviceBean implements Serializable {

    private int id;
    private String reader_sn;
    private String reader_mac;
    private int dev_type;
    private String eKey;
    /**
     * scaned starts false and, within this class, changes only through setScaned.
     */
    private boolean scaned;

    public int getId() {
        return id;
    }

    public String getReader_sn() {
        return reader_sn;
    }

    public void setReader_sn(String reader_sn) {
        this.reader_sn = reader_sn;
    }

    public String getReader_mac() {
        return reader_mac;
    }

    public int getDev_type() {
        return dev_type;
    }

    public String geteKey() {
        return eKey;
    }

    public boolean isScaned() {
        return scaned;
    }

    public void setScaned(boolean scaned) {
        this.scaned = scaned;
    }
}
