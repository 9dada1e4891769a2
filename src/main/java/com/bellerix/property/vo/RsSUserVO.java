/*
 * Carries a result under BaseModel made of a MapBean, which holds a token, operator, company,
 * community, estate and user-type strings plus a permission list, and of rid and data typed only
 * as Object. Callers read rid and data by checking and casting to the type they expect, since
 * nothing here fixes it.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class RsSUserVO extends BaseModel implements Serializable{

    private MapBean map;
    /**
     * Typed as Object, so any value can be stored; a cast to the wrong type at the caller fails
     * with ClassCastException.
     */
    private Object rid;

    private Object data;

    public Object getRid() {
        return rid;
    }

    public void setRid(Object rid) {
        this.rid = rid;
    }

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an RsSUserVO instance.
     */
    public static class MapBean implements Serializable {

        /**
         * Besides needing no outer instance, a MapBean holds no hidden reference to an RsSUserVO,
         * so serializing one writes only its own fields.
         */
        private String LOGINTOKEN;
        private String COMMUNITYNAME;
        private String COMPANYNAME;
        /**
         * COMPANYID, COMMUNITYID and OPERID are Strings here, while RsPayment.Payment and
         * RsRenZheng.RenZheng use int for these ids; Integer.parseInt("12") gives 12, and a
         * non-numeric or null value throws NumberFormatException.
         */
        private String COMPANYID;
        private String OPERNAME;
        private String ESTATENAME;
        private String USERTYPE;
        private String COMMUNITYID;
        private String OPERID;
        /**
         * getPermissionList returns this list itself, null until set, so changes made through it
         * affect this MapBean.
         */
        private ArrayList<BaseSpinnerVO> permissionList;

        public String getLOGINTOKEN() {
            return LOGINTOKEN;
        }

        public void setLOGINTOKEN(String value) {
            this.LOGINTOKEN = value;
        }

        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(String value) {
            this.COMMUNITYID = value;
        }

        public String getOPERID() {
            return OPERID;
        }

        public void setOPERID(String value) {
            this.OPERID = value;
        }

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public void setCOMMUNITYNAME(String value) {
            this.COMMUNITYNAME = value;
        }

        public String getCOMPANYNAME() {
            return COMPANYNAME;
        }

        public void setCOMPANYNAME(String value) {
            this.COMPANYNAME = value;
        }

        public String getCOMPANYID() {
            return COMPANYID;
        }

        public void setCOMPANYID(String value) {
            this.COMPANYID = value;
        }

        public String getOPERNAME() {
            return OPERNAME;
        }

        public void setOPERNAME(String value) {
            this.OPERNAME = value;
        }

        public String getESTATENAME() {
            return ESTATENAME;
        }

        public void setESTATENAME(String value) {
            this.ESTATENAME = value;
        }

        public String getUSERTYPE() {
            return USERTYPE;
        }

        public void setUSERTYPE(String value) {
            this.USERTYPE = value;
        }

        public ArrayList<BaseSpinnerVO> getPermissionList() {
            return permissionList;
        }

        public void setPermissionList(ArrayList<BaseSpinnerVO> permissionList) {
            this.permissionList = permissionList;
        }

    }
}
