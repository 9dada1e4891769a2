/*
 * Wraps a list of rows holding a block name and number, a community id, a creator, a creation date
 * and a record id, stored and returned as given.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 抄表维护首页
 *
 */
public class RsChaobiaoMaintain extends BaseModel implements Serializable {

	/**
	 * Null until setData stores a list.
	 */
	private List<ChaobiaoMaintain> data;

	public List<ChaobiaoMaintain> getData() {
		return data;
	}

	public void setData(List<ChaobiaoMaintain> data) {
		this.data = data;
	}

	/**
	 * Private, so only code inside RsChaobiaoMaintain can name this type or call its getters; it
	 * is also an inner class and needs an enclosing instance.
	 */
	private class ChaobiaoMaintain {
		private String BLOCKNAME;
		private String BLOCKNO;
		private int COMMUNITYID;
		private String CREBY;
		private String CREDATE;
		private int RID;

		public String getBLOCKNAME() {
			return BLOCKNAME;
		}

		public void setBLOCKNAME(String bLOCKNAME) {
			BLOCKNAME = bLOCKNAME;
		}

		public String getBLOCKNO() {
			return BLOCKNO;
		}

		public void setBLOCKNO(String bLOCKNO) {
			BLOCKNO = bLOCKNO;
		}

		public int getCOMMUNITYID() {
			return COMMUNITYID;
		}

		public void setCOMMUNITYID(int cOMMUNITYID) {
			COMMUNITYID = cOMMUNITYID;
		}

		public String getCREBY() {
			return CREBY;
		}

		public void setCREBY(String cREBY) {
			CREBY = cREBY;
		}

		public String getCREDATE() {
			return CREDATE;
		}

		public void setCREDATE(String cREDATE) {
			CREDATE = cREDATE;
		}

		public int getRID() {
			return RID;
		}

		public void setRID(int rID) {
			RID = rID;
		}

	}
}
