/*
 * Holds a list of lock entries under BaseModel, each with a lock name, a MAC string, block and
 * cell ids, a reset flag, a gap value and a record id.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

public class RsUsersKeysListResultVO extends BaseModel implements Serializable {
    private List<UsersKeys> data;

    public List<UsersKeys> getData() {
        return data;
    }

    public void setData(List<UsersKeys> data) {
        this.data = data;
    }

    public class UsersKeys implements Serializable {
        /**
         * An int flag whose unset value is 0.
         */
        private int RESETFLAG;
        private String LOCKNAME;
        /**
         * CELLID and BLOCKID are Strings here but ints in RsHousingRoom.HousingRoom, so matching
         * them needs conversion: String.valueOf(1) gives 1, which does not equal a stored 001,
         * while Integer.parseInt of 001 gives 1.
         */
        private String CELLID;
        private String GAP;
        /**
         * Kept as given; nothing here checks or normalizes its format.
         */
        private String LOCKMAC;
        private String BLOCKID;
        private int RID;

        public String getCELLID() {
            return CELLID;
        }

        public void setCELLID(String value) {
            this.CELLID = value;
        }

        public String getGAP() {
            return GAP;
        }

        public void setGAP(String value) {
            this.GAP = value;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(String value) {
            this.BLOCKID = value;
        }

        public String getLOCKMAC() {
            return LOCKMAC;
        }

        public void setLOCKMAC(String value) {
            this.LOCKMAC = value;
        }

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public void setLOCKNAME(String value) {
            this.LOCKNAME = value;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int value) {
            this.RID = value;
        }

        public int getRESETFLAG() {
            return RESETFLAG;
        }

        public void setRESETFLAG(int value) {
            this.RESETFLAG = value;
        }
    }
}
