/*
 * Carries one CommunityVO that groups three ArrayLists: block rows with a name and rid, cell rows
 * with a name, blockid and rid, and house rows with a cellid, unitno, rid and flag. Every id is a
 * String. All four nested types are non-static inner classes, so each instance needs an enclosing
 * RsCommunityBlackCellVO and keeps a reference to it.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class RsCommunityBlackCellVO extends BaseModel implements Serializable {
	private CommunityVO data;

	public CommunityVO getData() {
		return data;
	}

	public void setData(CommunityVO data) {
		this.data = data;
	}

	public class BlackVO extends BaseModel {
		private String blockname;
		private String rid;

		public String getRid() {
			return rid;
		}

		public void setRid(String rid) {
			this.rid = rid;
		}

		public String getBlockname() {
			return blockname;
		}

		public void setBlockname(String blockname) {
			this.blockname = blockname;
		}

	}

	public class CellVO extends BaseModel {
		private String cellname;
		private String blockid;

		public String getRid() {
			return rid;
		}

		public void setRid(String rid) {
			this.rid = rid;
		}

		/**
		 * Declared after its accessors, which Java allows, so rid works here as it does in the
		 * other row types.
		 */
		private String rid;

		public String getCellname() {
			return cellname;
		}

		public void setCellname(String cellname) {
			this.cellname = cellname;
		}

		public String getBlockid() {
			return blockid;
		}

		public void setBlockid(String blockid) {
			this.blockid = blockid;
		}
	}

	public class HouseVO extends BaseModel {
		private String cellid;
		private String unitno;
		private String rid;
		/**
		 * A String flag with no fixed values defined in this class.
		 */
		private String flag;

		public String getUnitno() {
			return unitno;
		}

		public void setUnitno(String unitno) {
			this.unitno = unitno;
		}

		public String getRid() {
			return rid;
		}

		public void setRid(String rid) {
			this.rid = rid;
		}

		public String getCellid() {
			return cellid;
		}

		public void setCellid(String cellid) {
			this.cellid = cellid;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

	}

	/**
	 * Uses ArrayList rather than List, so the setters accept only ArrayList instances and callers
	 * get the concrete type back.
	 */
	public class CommunityVO implements Serializable {
		private ArrayList<BlackVO> block;
		private ArrayList<CellVO> cell;
		private ArrayList<HouseVO> unit;

		public ArrayList<BlackVO> getBlock() {
			return block;
		}

		public void setBlock(ArrayList<BlackVO> block) {
			this.block = block;
		}

		public ArrayList<CellVO> getCell() {
			return cell;
		}

		public void setCell(ArrayList<CellVO> cell) {
			this.cell = cell;
		}

		public ArrayList<HouseVO> getUnit() {
			return unit;
		}

		public void setUnit(ArrayList<HouseVO> unit) {
			this.unit = unit;
		}

	}

}
