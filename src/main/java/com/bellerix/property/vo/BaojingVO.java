/*
 * Holds one alarm record as a plain bean: an int record id, location strings for block, cell and
 * unit, a device name, a cell id, the add time, an int indoor unit id, the alarm content, the
 * user's real name and mobile, and the handling status. Each field has only a plain getter and
 * setter with no checks, and RsBaojing carries lists of these records.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

/**报警记录实体类
 *
 */
public class BaojingVO extends BaseModel implements Serializable {

	/**
	 * An int, so a record whose id was never set reads as 0 rather than null.
	 */
	private int RID;// 编号
	private String BLOCK;// 当前第几幢
	private String CELL;// 当前第几座
	private String UNIT;// 户号
	private String DEVICENAME;// 设备名称
	private String CELLID;
	/**
	 * Kept as an unparsed String, so no date format is checked here.
	 */
	private String ADDTIME;// 添加时间
	/**
	 * Also an int, so it reads as 0 when the value is absent.
	 */
	private int INDOORUNITID;//室内机ID
	private String CONTENT;// 报警信息
	private String REALNAME;//用户名称
	private String MOBILE;//手机号
	private String HANDLE;//处理情况

	public int getRID() {
		return RID;
	}

	public void setRID(int rID) {
		RID = rID;
	}

	public String getBLOCK() {
		return BLOCK;
	}

	public void setBLOCK(String bLOCK) {
		BLOCK = bLOCK;
	}

	public String getCELL() {
		return CELL;
	}

	public void setCELL(String cELL) {
		CELL = cELL;
	}

	public String getUNIT() {
		return UNIT;
	}

	public void setUNIT(String uNIT) {
		UNIT = uNIT;
	}

	public String getDEVICENAME() {
		return DEVICENAME;
	}

	public void setDEVICENAME(String dEVICENAME) {
		DEVICENAME = dEVICENAME;
	}

	public String getCELLID() {
		return CELLID;
	}

	public void setCELLID(String CELLID) {
		this.CELLID = CELLID;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}

	public int getINDOORUNITID() {
		return INDOORUNITID;
	}

	public void setINDOORUNITID(int iNDOORUNITID) {
		INDOORUNITID = iNDOORUNITID;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getREALNAME() {
		return REALNAME;
	}

	public void setREALNAME(String rEALNAME) {
		REALNAME = rEALNAME;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}

	public String getHANDLE() {
		return HANDLE;
	}

	public void setHANDLE(String hANDLE) {
		HANDLE = hANDLE;
	}

	
}
