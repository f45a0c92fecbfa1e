/*
 * Holder for one company entry; ReqQZCompany.parse assigns insId, insName, insLogo, insUrl and
 * cardArr straight from the JSON keys of the same names, each as a string.
 */
package com.teldetor.businesscard.discovery.company;

public class ModelCompany {

	/**
	 * Package-private and not set by that parser, so it stays 0 after parsing.
	 */
	long _id;
	public String insId;
	public String insName;
	public String insLogo;
	public String insUrl;
	public String cardArr;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getInsId() {
		return insId;
	}

	public void setInsId(String insId) {
		this.insId = insId;
	}

	public String getInsName() {
		return insName;
	}

	public void setInsName(String insName) {
		this.insName = insName;
	}

	public String getInsLogo() {
		return insLogo;
	}

	public void setInsLogo(String insLogo) {
		this.insLogo = insLogo;
	}

	public String getInsUrl() {
		return insUrl;
	}

	public void setInsUrl(String insUrl) {
		this.insUrl = insUrl;
	}

	public String getCardArr() {
		return cardArr;
	}

	public void setCardArr(String cardArr) {
		this.cardArr = cardArr;
	}
}
