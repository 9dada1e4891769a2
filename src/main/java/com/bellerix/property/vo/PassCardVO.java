/*
 * Describes one pass card record: the person's name, role, avatar url, address, visit content,
 * refusal reason and mobile, plus int unit, user and card ids, the pass and creation times, and a
 * status code. Values are only stored and returned; nothing here validates them or links them to
 * each other.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class PassCardVO extends BaseModel implements Serializable {

	private String REALNAME;// 姓名
	private String ROLE;//身份
	private String HEADIMGURL;//头像
	private String ADDRESS;// 地址
	private String CONTENT;//访客内容
	/**
	 * Stays null unless a reason is set, and this class does not tie it to any status value.
	 */
	private String REASON; // 拒绝原因
	private String MOBILE; // 手机
	/**
	 * An int id that reads 0 when unset, while PASSTIME and CREATETIME stay unparsed Strings.
	 */
	private int UNITID; // 房屋录入编号
	private String PASSTIME; // 通过时间
	private String CREATETIME; // 创建时间
	private int ID;// 通行卡id
	private int USERID;// 用户ID
	/**
	 * Kept as a raw int code, and no meaning for its values is defined in this class.
	 */
	private int PASS_STATUS;// 通行卡状态

	public String getREALNAME() {
		return REALNAME;
	}

	public void setREALNAME(String rEALNAME) {
		REALNAME = rEALNAME;
	}

	public String getROLE() {
		return ROLE;
	}

	public void setROLE(String rOLE) {
		ROLE = rOLE;
	}

	public String getHEADIMGURL() {
		return HEADIMGURL;
	}

	public void setHEADIMGURL(String hEADIMGURL) {
		HEADIMGURL = hEADIMGURL;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getREASON() {
		return REASON;
	}

	public void setREASON(String rEASON) {
		REASON = rEASON;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}

	public int getUNITID() {
		return UNITID;
	}

	public void setUNITID(int uNITID) {
		UNITID = uNITID;
	}

	public String getPASSTIME() {
		return PASSTIME;
	}

	public void setPASSTIME(String pASSTIME) {
		PASSTIME = pASSTIME;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public int getUSERID() {
		return USERID;
	}

	public void setUSERID(int uSERID) {
		USERID = uSERID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getPASS_STATUS() {
		return PASS_STATUS;
	}

	public void setPASS_STATUS(int pASS_STATUS) {
		PASS_STATUS = pASS_STATUS;
	}

}
