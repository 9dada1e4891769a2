/*
 * Wraps a list of payment entries under BaseModel; each entry holds a company, community, unit
 * type, pay item name and amount, the same fields as RsHousingRoomPayItem.HousingRoomPayItem.
 */
package com.bellerix.property.vo;

import java.util.List;

/**
 * Unlike the other list wrappers here, neither this class nor Payment implements Serializable.
 */
public class RsPayment extends BaseModel {
  private List<Payment> data;

  public List<Payment> getData() {
    return data;
  }

  public void setData(List<Payment> data) {
    this.data = data;
  }

  public class Payment {
    private int COMMUNITYID;
    private String UNITTYPE;
    private int COMPANYID;
    private String PAYITEM;
    private int ID;
    /**
     * Kept as a double, so amounts such as 0.1 are stored only approximately.
     */
    private double PAYVALUE;

    public double getPAYVALUE() {
      return PAYVALUE;
    }

    public void setPAYVALUE(double PAYVALUE) {
      this.PAYVALUE = PAYVALUE;
    }

    public int getCOMMUNITYID() {
      return COMMUNITYID;
    }

    public void setCOMMUNITYID(int COMMUNITYID) {
      this.COMMUNITYID = COMMUNITYID;
    }

    public int getCOMPANYID() {
      return COMPANYID;
    }

    public void setCOMPANYID(int COMPANYID) {
      this.COMPANYID = COMPANYID;
    }

    public int getID() {
      return ID;
    }

    public void setID(int ID) {
      this.ID = ID;
    }

    public String getUNITTYPE() {
      return UNITTYPE;
    }

    public void setUNITTYPE(String UNITTYPE) {
      this.UNITTYPE = UNITTYPE;
    }

    public String getPAYITEM() {
      return PAYITEM;
    }

    public void setPAYITEM(String PAYITEM) {
      this.PAYITEM = PAYITEM;
    }
  }
}
