/*
 * Carries a list of charge entries, each tying a pay item name and amount to a company, community
 * and unit type, under BaseModel; each entry has the same six fields as RsPayment.Payment.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

public class RsHousingRoomPayItem extends BaseModel implements Serializable {
  private List<HousingRoomPayItem> data;

  public List<HousingRoomPayItem> getData() {
    return data;
  }

  public void setData(List<HousingRoomPayItem> data) {
    this.data = data;
  }

  /**
   * Non-static, so an instance needs an enclosing RsHousingRoomPayItem and is serialized together
   * with it.
   */
  public class HousingRoomPayItem implements Serializable {
    private int COMMUNITYID;
    private int COMPANYID;
    private int ID;
    private String UNITTYPE;
    private String PAYITEM;
    /**
     * A binary double, so decimal amounts are not exact: 0.1 + 0.2 evaluates to
     * 0.30000000000000004.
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
