/*
 * Serializable shift entry: a type string, long start and end dates, the line name and id, and a
 * schedulingId.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class InspectionShiftVO implements Serializable {

    private String type;
    /**
     * startDate and endDate default to 0, and nothing here checks that the start comes before the
     * end.
     */
    private long startDate;
    private long endDate;
    private String lineName;
    private int lineId;
    private int schedulingId;

    public String getType() {
        return type;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getLineName() {
        return lineName;
    }

    public int getLineId() {
        return lineId;
    }

    public int getSchedulingId() {
        return schedulingId;
    }
}
