/*
 * Wraps a list of cell rows, each with a cell name, number and id, a block name and number, a
 * community id, a creator, a creation date and a record id. The rows are a non-static inner class,
 * so every CellMaintain needs an enclosing RsCellMaintain instance and keeps a hidden reference to
 * it.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

public class RsCellMaintain extends BaseModel implements Serializable {

	private List<RsCellMaintain.CellMaintain> data;

	public List<RsCellMaintain.CellMaintain> getData() {
		return data;
	}

	public void setData(List<RsCellMaintain.CellMaintain> data) {
		this.data = data;
	}

	/**
	 * Because this class is inner, serializing a row also serializes its enclosing RsCellMaintain,
	 * so the outer type being Serializable matters here.
	 */
	public class CellMaintain implements Serializable {
		private String CELLNAME;
		private String BLOCKNAME;
		private String BLOCKNO;
		private int COMMUNITYID;
		private String CELLNO;
		private String CELLID;
		private String CREBY;
		private String CREDATE;
		/**
		 * RID and COMMUNITYID are ints that read 0 when unset, while CELLID is a String.
		 */
		private int RID;


		public String getBLOCKNAME() {
			return BLOCKNAME;
		}

		public void setBLOCKNAME(String BLOCKNAME) {
			this.BLOCKNAME = BLOCKNAME;
		}

		public String getBLOCKNO() {
			return BLOCKNO;
		}

		public void setBLOCKNO(String BLOCKNO) {
			this.BLOCKNO = BLOCKNO;
		}

		public int getCOMMUNITYID() {
			return COMMUNITYID;
		}

		public void setCOMMUNITYID(int COMMUNITYID) {
			this.COMMUNITYID = COMMUNITYID;
		}

		public String getCELLNAME() {
			return CELLNAME;
		}

		public void setCELLNAME(String CELLNAME) {
			this.CELLNAME = CELLNAME;
		}

		public String getCELLNO() {
			return CELLNO;
		}

		public void setCELLNO(String CELLNO) {
			this.CELLNO = CELLNO;
		}

		public String getCELLID() {
			return CELLID;
		}

		public void setCELLID(String CELLID) {
			this.CELLID = CELLID;
		}

		public String getCREBY() {
			return CREBY;
		}

		public void setCREBY(String CREBY) {
			this.CREBY = CREBY;
		}

		public String getCREDATE() {
			return CREDATE;
		}

		public void setCREDATE(String CREDATE) {
			this.CREDATE = CREDATE;
		}

		public int getRID() {
			return RID;
		}

		public void setRID(int RID) {
			this.RID = RID;
		}
	}


}
