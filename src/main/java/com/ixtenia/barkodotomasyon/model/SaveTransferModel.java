/*
 * A mutable, serializable bean that Jackson binds with two storage-place strings, a username, a
 * date, a function value and an array of ZA11S036 goods. Nothing is validated or defaulted, so
 * absent keys stay null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import functions.rfc.sap.document.sap_com.ZA11S036;

import java.io.Serializable;

/**
 * ignoreUnknown lets extra keys in the request pass without an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveTransferModel implements Serializable {
	private static final long serialVersionUID = 8849385423085640228L;
	/**
	 * The outgoing and incoming places are separate fields; nothing here checks that they differ
	 * or that either is set.
	 */
	private String storagePlaceOut;
	/**
	 * The JSON key for this value is storagePlaceIn, whereas TransferDetailModel names its
	 * counterpart storagePlaceEntry.
	 */
	private String storagePlaceIn;
	private String username;
	private String date;
	private String function;
	/**
	 * The array is shared by reference with whoever set or read it; no defensive copy is taken.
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
	public String getStoragePlaceIn() {
		return storagePlaceIn;
	}
	public String getStoragePlaceOut() {
		return storagePlaceOut;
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
	public void setStoragePlaceIn(String storagePlaceIn) {
		this.storagePlaceIn = storagePlaceIn;
	}
	public void setStoragePlaceOut(String storagePlaceOut) {
		this.storagePlaceOut = storagePlaceOut;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}
