/*
 * Carries one record as USERID, TYPE, CREDATE, COMMUNITYID, UNITID and DEVSN, each behind a plain
 * getter and setter; unlike the BaseModel-based classes here, it extends nothing beyond Object.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class BlueToothRecordVO implements Serializable {
	private String USERID;
	private String TYPE;
	/**
	 * A long rather than the String used for CREDATE in other classes, so an unset value reads as
	 * 0.
	 */
	private long CREDATE;
	private String COMMUNITYID;
	private String UNITID;
	private String DEVSN;

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String USERID) {
		this.USERID = USERID;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}

	public long getCREDATE() {
		return CREDATE;
	}

	public void setCREDATE(long CREDATE) {
		this.CREDATE = CREDATE;
	}

	public String getCOMMUNITYID() {
		return COMMUNITYID;
	}

	public void setCOMMUNITYID(String COMMUNITYID) {
		this.COMMUNITYID = COMMUNITYID;
	}

	public String getUNITID() {
		return UNITID;
	}

	public void setUNITID(String UNITID) {
		this.UNITID = UNITID;
	}

	public String getDEVSN() {
		return DEVSN;
	}

	public void setDEVSN(String DEVSN) {
		this.DEVSN = DEVSN;
	}
}
