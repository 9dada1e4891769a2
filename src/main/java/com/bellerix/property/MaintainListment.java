/*
 * Holds one maintenance record as a serializable value object: its id, titles, creation date,
 * content, remark, two state strings, images, the person's name and head image URL, and the
 * community, block, cell and unit it belongs to. The class has no setters and no constructor that
 * takes values, so whatever fills it must write the private fields directly. A record that was
 * never filled reads 0 and null.
 */
package com.bellerix.property;

import com.bellerix.property.vo.BaseVO;
import java.io.Serializable;

public class MaintainListment extends BaseVO implements Serializable {

    /**
     * A primitive int, so a missing id reads 0 rather than null.
     */
    private int RID;
    private String TITLE;
    private String TROUBLETITLE;
    private String CREDATE;
    private String CONTENT;
    private String REMARK;
    private String STATE;
    private String STATUS;
    private String IMAGES;
    private String REALNAME;
    private String COMMUNITYNAME;
    private String BLOCKNAME;
    private String CELLNAME;
    private String UNITNO;
    private String HEADIMGURL;

    public int getRID() {
        return RID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getTROUBLETITLE() {
        return TROUBLETITLE;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getREMARK() {
        return REMARK;
    }

    public String getSTATE() {
        return STATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getIMAGES() {
        return IMAGES;
    }

    public String getREALNAME() {
        return REALNAME;
    }

    public String getCOMMUNITYNAME() {
        return COMMUNITYNAME;
    }

    public String getBLOCKNAME() {
        return BLOCKNAME;
    }

    public String getCELLNAME() {
        return CELLNAME;
    }

    public String getUNITNO() {
        return UNITNO;
    }

    public String getHEADIMGURL() {
        return HEADIMGURL;
    }
}
