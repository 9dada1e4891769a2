/*
 * Wraps a list of block rows, each with a block name and number, a community id, a creator, a
 * creation date and an int record id. The rows are a public, Serializable inner class, so each
 * needs an enclosing RsHousingMaintain instance; their fields match the row type in
 * RsChaobiaoMaintain.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 楼座维护首页
 *
 */
public class RsHousingMaintain extends BaseModel implements Serializable {

	private List<HousingMaintain> data;

	public List<HousingMaintain> getData() {
		return data;
	}

	public void setData(List<HousingMaintain> data) {
		this.data = data;
	}

	public class HousingMaintain implements Serializable {
		private String BLOCKNAME;
		private String BLOCKNO;
		private int COMMUNITYID;
		private String CREBY;
		private String CREDATE;
		/**
		 * RID and COMMUNITYID are ints, so rows that lack them read as 0.
		 */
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
