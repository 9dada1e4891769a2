/*
 * Wraps a list of lease rows, each a ZuLin holding user, community, block, cell, unit and room
 * location, price, area, images, lease type, VERIFYDATE/VERIFYBY and status fields. The list is
 * stored and handed back as given and stays null until setData is called. ZuLin is a static nested
 * class, so it can be created without a ReZuLin instance.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 租邻
 *
 */
public class ReZuLin extends BaseModel {

	/**
	 * Null until setData runs; the setter keeps the caller's list reference, so later changes to
	 * that list show here.
	 */
	private List<ZuLin> data;

	public List<ZuLin> getData() {
		return data;
	}

	public void setData(List<ZuLin> data) {
		this.data = data;
	}

	/**
	 * Static and Serializable, unlike the inner row classes in the Rs* responses, so it holds no
	 * hidden reference to an enclosing ReZuLin and can be instantiated on its own.
	 */
	public static class ZuLin implements Serializable {
		private int USERID;
		private int UNITID;
		private String REALNAME;
		private int COMMUNITYID;
		private String BLOCKNO;
		/**
		 * UNITAREA and PRICE are ints, so fractional areas or rents cannot be held, and unset
		 * values read as 0.
		 */
		private int UNITAREA;
		private int RID;
		private int PRICE; // 租金
		private String COMMUNITYNAME;
		/**
		 * A single String, so any set of images must be packed into one value by whoever fills it.
		 */
		private String IMAGES;
		private String LEASETYPE;
		/**
		 * VERIFYDATE and VERIFYBY stay null until set, and CREDATE is an unparsed String like the
		 * other dates.
		 */
		private String VERIFYDATE;
		private String VERIFYBY;
		/**
		 * STATUS and STATUS_DSC are separate Strings, and nothing here keeps the description in
		 * step with the status.
		 */
		private String STATUS;
		private String STATUS_DSC;
		private String TITLE;
		private String CELLNAME;

		private String CONTENT;
		private String BLOCKNAME;
		private String UNITNO;
		private String ROOM;
		private String CREDATE;
		private String MOBILE;

		public String getSTATUS_DSC() {
			return STATUS_DSC;
		}

		public void setSTATUS_DSC(String sTATUS_DSC) {
			STATUS_DSC = sTATUS_DSC;
		}

		public String getREALNAME() {
			return REALNAME;
		}

		public void setREALNAME(String rEALNAME) {
			REALNAME = rEALNAME;
		}

		public int getUNITID() {
			return UNITID;
		}

		public void setUNITID(int uNITID) {
			UNITID = uNITID;
		}

		public int getCOMMUNITYID() {
			return COMMUNITYID;
		}

		public void setCOMMUNITYID(int cOMMUNITYID) {
			COMMUNITYID = cOMMUNITYID;
		}

		public String getBLOCKNO() {
			return BLOCKNO;
		}

		public void setBLOCKNO(String bLOCKNO) {
			BLOCKNO = bLOCKNO;
		}

		public int getUNITAREA() {
			return UNITAREA;
		}

		public void setUNITAREA(int uNITAREA) {
			UNITAREA = uNITAREA;
		}

		public int getRID() {
			return RID;
		}

		public void setRID(int rID) {
			RID = rID;
		}

		public String getCOMMUNITYNAME() {
			return COMMUNITYNAME;
		}

		public void setCOMMUNITYNAME(String cOMMUNITYNAME) {
			COMMUNITYNAME = cOMMUNITYNAME;
		}

		public String getSTATUS() {
			return STATUS;
		}

		public void setSTATUS(String sTATUS) {
			STATUS = sTATUS;
		}

		public String getIMAGES() {
			return IMAGES;
		}

		public void setIMAGES(String iMAGES) {
			IMAGES = iMAGES;
		}

		public String getVERIFYBY() {
			return VERIFYBY;
		}

		public void setVERIFYBY(String vERIFYBY) {
			VERIFYBY = vERIFYBY;
		}

		public int getUSERID() {
			return USERID;
		}

		public void setUSERID(int uSERID) {
			USERID = uSERID;
		}

		public String getLEASETYPE() {
			return LEASETYPE;
		}

		public void setLEASETYPE(String lEASETYPE) {
			LEASETYPE = lEASETYPE;
		}

		public String getVERIFYDATE() {
			return VERIFYDATE;
		}

		public void setVERIFYDATE(String vERIFYDATE) {
			VERIFYDATE = vERIFYDATE;
		}

		public String getTITLE() {
			return TITLE;
		}

		public void setTITLE(String tITLE) {
			TITLE = tITLE;
		}

		public String getCONTENT() {
			return CONTENT;
		}

		public void setCONTENT(String cONTENT) {
			CONTENT = cONTENT;
		}

		public String getBLOCKNAME() {
			return BLOCKNAME;
		}

		public void setBLOCKNAME(String bLOCKNAME) {
			BLOCKNAME = bLOCKNAME;
		}

		public String getUNITNO() {
			return UNITNO;
		}

		public void setUNITNO(String uNITNO) {
			UNITNO = uNITNO;
		}

		public String getROOM() {
			return ROOM;
		}

		public void setROOM(String rOOM) {
			ROOM = rOOM;
		}

		public String getCREDATE() {
			return CREDATE;
		}

		public void setCREDATE(String cREDATE) {
			CREDATE = cREDATE;
		}

		public String getMOBILE() {
			return MOBILE;
		}

		public void setMOBILE(String mOBILE) {
			MOBILE = mOBILE;
		}

		public int getPRICE() {
			return PRICE;
		}

		public void setPRICE(int pRICE) {
			PRICE = pRICE;
		}

		public String getCELLNAME() {
			return CELLNAME;
		}

		public void setCELLNAME(String cELLNAME) {
			CELLNAME = cELLNAME;
		}
	}
}
