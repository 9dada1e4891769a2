/*
 * Wraps a list of BaojingVO alarm records; the list stays null until setData stores one.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.List;

/** 报警列表响应
 *
 */
public class RsBaojing extends BaseModel implements Serializable {

	private List<BaojingVO> data; // 报警记录

	public List<BaojingVO> getData() {
		return data;
	}

	public void setData(List<BaojingVO> data) {
		this.data = data;
	}
}
