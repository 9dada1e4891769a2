/*
 * A plain bean holding six values for a sync record, with no BaseModel parent and no Serializable
 * marker; every field is a String except the boxed Integer id.
 */
package com.bellerix.property.vo;

public class SUsersSyncInfoVO {
    private String hpwd;
    private String huserno;
    /**
     * A boxed Integer, so it can be null; unboxing a null getId() into an int throws
     * NullPointerException.
     */
    private Integer id;
    private String primaryKey;
    private String sort;
    private String syncDate;

    /**
     * Same as the implicit constructor, and keeps a no-argument constructor in place if other
     * constructors are added.
     */
    public SUsersSyncInfoVO() {
    }

    public String getHpwd() {
        return this.hpwd;
    }

    public void setHpwd(String hpwd) {
        this.hpwd = hpwd;
    }

    public String getHuserno() {
        return this.huserno;
    }

    public void setHuserno(String huserno) {
        this.huserno = huserno;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPrimaryKey() {
        return this.primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSyncDate() {
        return this.syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

}
