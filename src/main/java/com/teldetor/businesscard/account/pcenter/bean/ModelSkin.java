/*
 * Plain holder pairing a card skin's id with its url; both are read and written only through the
 * getters and setters.
 */
package com.teldetor.businesscard.account.pcenter.bean;

/**
 * 名片皮肤
 */
public class ModelSkin {

	private String id;

	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
