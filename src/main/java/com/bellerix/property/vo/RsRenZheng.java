/*
 * Carries a list of records under BaseModel, each linking a user id and name to a community,
 * block, cell and unit, with a state, a default flag, a user type and their description texts. The
 * nested RenZheng type is also reused by RsUnreadMessageVO for its UNITUSERLIST. Each field is
 * held exactly as set; nothing here checks a value or derives one field from another.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

public class RsRenZheng extends BaseModel implements Serializable {
    /**
     * Null until setData is called; getData hands back this same list.
     */
    private List<RenZheng> data;


    public List<RenZheng> getData() {
        return data;
    }

    public void setData(List<RenZheng> data) {
        this.data = data;
    }


    /**
     * Non-static inner class: building one, including for RsUnreadMessageVO, needs an RsRenZheng
     * instance (outer.new RenZheng()), and Java serialization of a RenZheng also writes that
     * enclosing RsRenZheng with its whole data list.
     */
    public class RenZheng extends BaseVO implements Serializable {
        /**
         * Dates are kept as plain strings and never parsed here, so their format is whatever the
         * producer supplied.
         */
        private String AUDITDATE;
        private String BLOCKNAME;
        private String BLOCKNO;
        /**
         * CELLID and CELLNO are separate ints; nothing ties one to the other.
         */
        private int CELLID;
        private String CELLNAME;
        private int CELLNO;
        private int COMMUNITYID;
        private String COMMUNITYNAME;
        private String CREDATE;
        /**
         * DEFAULTFLAG, STATE and USERTYPE each pair with a _DESC text field; each setter updates
         * only its own field, so a code and its description stay consistent only if both are set
         * together.
         */
        private String DEFAULTFLAG;
        private String DEFAULTFLAG_DESC;
        /**
         * Identity-card and mobile numbers are stored as given, without any format check.
         */
        private String IDCARD;
        private String MOBILE;
        private int RID;
        /**
         * STATE and STATUS are distinct fields with their own accessors; writing one leaves the
         * other unchanged.
         */
        private String STATE;
        private String STATE_DESC;
        /**
         * An int here, while RsHousingRoom.HousingRoom keeps UNITID as a String such as
         * 102-01-2-04, for which Integer.parseInt throws NumberFormatException; copying between
         * the two needs an explicit mapping.
         */
        private int UNITID;
        /**
         * UNITNO and BLOCKNO stay strings, so a value like 04 keeps its leading zero.
         */
        private String UNITNO;
        private String INPUTTEXT;
        /**
         * USERID is an int, so an unset value reads as 0 rather than null, as do RID, CELLID,
         * CELLNO, COMMUNITYID and UNITID.
         */
        private int USERID;
        private String USERNAME;
        private String USERTYPE;
        private String USERTYPE_DESC;
        private String REALNAME;
        private String HEADIMGURL;
        private String STATUS;
        private String UNITNAME;


        public String getAUDITDATE() {
            return AUDITDATE;
        }

        public void setAUDITDATE(String value) {
            this.AUDITDATE = value;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public void setBLOCKNAME(String value) {
            this.BLOCKNAME = value;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public void setBLOCKNO(String value) {
            this.BLOCKNO = value;
        }

        public int getCELLID() {
            return CELLID;
        }

        public void setCELLID(int value) {
            this.CELLID = value;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public void setCELLNAME(String value) {
            this.CELLNAME = value;
        }

        public int getCELLNO() {
            return CELLNO;
        }

        public void setCELLNO(int value) {
            this.CELLNO = value;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(int value) {
            this.COMMUNITYID = value;
        }

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public void setCOMMUNITYNAME(String value) {
            this.COMMUNITYNAME = value;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setCREDATE(String value) {
            this.CREDATE = value;
        }

        public String getDEFAULTFLAG() {
            return DEFAULTFLAG;
        }

        public void setDEFAULTFLAG(String value) {
            this.DEFAULTFLAG = value;
        }

        public String getDEFAULTFLAG_DESC() {
            return DEFAULTFLAG_DESC;
        }

        public void setDEFAULTFLAG_DESC(String value) {
            this.DEFAULTFLAG_DESC = value;
        }

        public String getIDCARD() {
            return IDCARD;
        }

        public void setIDCARD(String value) {
            this.IDCARD = value;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String value) {
            this.MOBILE = value;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int value) {
            this.RID = value;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String value) {
            this.STATE = value;
        }

        public String getSTATE_DESC() {
            return STATE_DESC;
        }

        public void setSTATE_DESC(String value) {
            this.STATE_DESC = value;
        }

        public int getUNITID() {
            return UNITID;
        }

        public void setUNITID(int value) {
            this.UNITID = value;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public void setUNITNO(String value) {
            this.UNITNO = value;
        }

        public int getUSERID() {
            return USERID;
        }

        public void setUSERID(int value) {
            this.USERID = value;
        }

        public String getINPUTTEXT() {
            return INPUTTEXT;
        }

        public void setINPUTTEXT(String value) {
            this.INPUTTEXT = value;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String value) {
            this.USERNAME = value;
        }

        public String getUSERTYPE() {
            return USERTYPE;
        }

        public void setUSERTYPE(String value) {
            this.USERTYPE = value;
        }

        public String getUSERTYPE_DESC() {
            return USERTYPE_DESC;
        }

        public void setUSERTYPE_DESC(String value) {
            this.USERTYPE_DESC = value;
        }


        public String getREALNAME() {
            return REALNAME;
        }

        public void setREALNAME(String value) {
            this.REALNAME = value;
        }

        public String getHEADIMGURL() {
            return HEADIMGURL;
        }

        public void setHEADIMGURL(String value) {
            this.HEADIMGURL = value;
        }


        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String value) {
            this.STATUS = value;
        }

        public String getUNITNAME() {
            return UNITNAME;
        }

        public void setUNITNAME(String value) {
            this.UNITNAME = value;
        }
    }
}
