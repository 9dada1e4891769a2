/*
 * Serializable video channel entry: id, name, int channel number, status string, snapshot URL,
 * device id and a select flag.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class PublicVideoChannelListVO implements Serializable {

    private int id;
    private String name;
    private int channel;
    private String status;
    private String snapURL;
    private String deviceId;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getChannel() {
        return channel;
    }

    public String getStatus() {
        return status;
    }

    public String getSnapURL() {
        return snapURL;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * setSelect is the only setter, so selection is the one state that holders of the entry can
     * change.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
