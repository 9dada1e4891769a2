/*
 * Holds one notice as Strings: the creator id and name, the creation date, the title and the
 * remark.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class Msg implements Serializable {

	private String CREBY;
	private String CREBYNAME;
	private String CREDATE;
	private String NOTICETITLE;
	private String REMARK;

	/**
	 * Needed alongside the three-argument constructor, because declaring that one removes Java's
	 * implicit no-argument constructor.
	 */
	public Msg() {

	}

	/**
	 * Sets only the title, date and remark, in that argument order, which differs from the field
	 * order; CREBY and CREBYNAME stay null until their setters run.
	 */
	public Msg(String noticetitle, String credate, String remark) {
		NOTICETITLE = noticetitle;
		CREDATE = credate;
		REMARK = remark;
	}

	public String getCREBY() {
		return CREBY;
	}

	public void setCREBY(String CREBY) {
		this.CREBY = CREBY;
	}

	public String getCREBYNAME() {
		return CREBYNAME;
	}

	public void setCREBYNAME(String CREBYNAME) {
		this.CREBYNAME = CREBYNAME;
	}

	public String getCREDATE() {
		return CREDATE;
	}

	public void setCREDATE(String CREDATE) {
		this.CREDATE = CREDATE;
	}

	public String getNOTICETITLE() {
		return NOTICETITLE;
	}

	public void setNOTICETITLE(String NOTICETITLE) {
		this.NOTICETITLE = NOTICETITLE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

}
