/*
 * A mutable, serializable bean of six String properties, each with a plain getter and setter, read
 * and written by Jackson. Values are stored unparsed and unchecked, so any missing key leaves
 * null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Jackson skips unknown keys instead of failing on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferDetailModel implements Serializable {

	private static final long serialVersionUID = 2711900424559425497L;
	/**
	 * The date is kept as raw text with no format enforced.
	 */
	private String date;
	private String function;
	/**
	 * Status is free text; this class does no conversion against the Status enum.
	 */
	private String status;
	/**
	 * Jackson derives the property name from the accessors, so the JSON key is storagePlaceEntry,
	 * not the storagePlaceIn key that SaveTransferModel uses.
	 */
	private String storagePlaceEntry;
	private String storagePlaceOut;
	private String username;

	public String getDate() {
		return date;
	}

	public String getFunction() {
		return function;
	}

	public String getStatus() {
		return status;
	}

	public String getStoragePlaceEntry() {
		return storagePlaceEntry;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStoragePlaceEntry(String storagePlaceEntry) {
		this.storagePlaceEntry = storagePlaceEntry;
	}

	public void setStoragePlaceOut(String storagePlaceOut) {
		this.storagePlaceOut = storagePlaceOut;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
