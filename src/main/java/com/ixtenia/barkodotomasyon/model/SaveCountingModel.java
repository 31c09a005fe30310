/*
 * A mutable, serializable bean that Jackson fills with four String properties and an array of
 * ZA11S036 goods. Values are stored as received, with no parsing, checks or defaults, so missing
 * keys leave null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import functions.rfc.sap.document.sap_com.ZA11S036;

import java.io.Serializable;

/**
 * Unknown JSON properties are dropped rather than raising a mapping error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveCountingModel implements Serializable {
	private static final long serialVersionUID = -1903233318316641339L;
	private String storagePlace;
	private String username;
	/**
	 * The date remains an unparsed string in whatever format the sender used.
	 */
	private String date;
	private String function;
	/**
	 * The getter returns and the setter keeps the array reference itself, so changes to that array
	 * through either side affect this model.
	 */
	private ZA11S036[] goods;
	public String getDate() {
		return date;
	}
	public String getFunction() {
		return function;
	}
	public ZA11S036[] getGoods() {
		return goods;
	}
	public String getStoragePlace() {
		return storagePlace;
	}
	public String getUsername() {
		return username;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public void setGoods(ZA11S036[] goods) {
		this.goods = goods;
	}
	public void setStoragePlace(String storagePlace) {
		this.storagePlace = storagePlace;
	}
	public void setUsername(String username) {
		this.username = username;
	}

}
