/*
 * Wraps a list of room records in a BaseModel subclass, each record holding a unit id string,
 * cell, block and record ids as ints, and a unit number with block and cell display names.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

public class RsHousingRoom extends BaseModel implements Serializable {
    /**
     * Null until setData is called; getData returns this same list, so changes made through it
     * show up here.
     */
    private List<HousingRoom> data;

    public List<HousingRoom> getData() {
        return data;
    }

    public void setData(List<HousingRoom> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: creating one needs an enclosing RsHousingRoom (outer.new
     * HousingRoom()), and Java serialization writes that enclosing object along with it.
     */
    public class HousingRoom implements Serializable {

        /**
         * UNITID : 102-01-2-04
         * CELLID : 001
         * RID : 59
         * BLOCKID : 102
         * UNITNO : 04
         * BLOCKNAME : 102
         * CELLNAME : 1单元
         */
        private String UNITID;
        /**
         * The sample value 001 shown above, held as an int, reads back as 1, so leading zeros are
         * not kept; UNITNO stays a String and keeps its 04.
         */
        private int CELLID;
        private int RID;
        private int BLOCKID;
        private String UNITNO;
        private String BLOCKNAME;
        private String CELLNAME;

        public String getUNITID() {
            return UNITID;
        }

        public void setUNITID(String value) {
            this.UNITID = value;
        }

        public int getCELLID() {
            return CELLID;
        }

        public void setCELLID(int value) {
            this.CELLID = value;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int value) {
            this.RID = value;
        }

        public int getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(int value) {
            this.BLOCKID = value;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public void setUNITNO(String value) {
            this.UNITNO = value;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public void setBLOCKNAME(String value) {
            this.BLOCKNAME = value;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public void setCELLNAME(String value) {
            this.CELLNAME = value;
        }
    }
}
