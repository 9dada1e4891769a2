/*
 * Links one image url to a pass card through an int id and an int passCardId, both 0 until set;
 * otherwise it only stores values.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class ImageVO extends BaseModel implements Serializable {
	private int id;
	private int passCardId;//通行卡id
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPassCardId() {
		return passCardId;
	}

	public void setPassCardId(int passCardId) {
		this.passCardId = passCardId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
