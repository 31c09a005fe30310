/*
 * A mutable, serializable bean of five String properties, each with a plain getter and setter,
 * read and written by Jackson. No value is validated, parsed or given a default, so any key absent
 * from the JSON stays null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown keys in the input are dropped, so the JSON may carry more than these five properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountingDetailModel implements Serializable {
	private static final long serialVersionUID = 5275840057097414660L;
	/**
	 * The date stays an unparsed string, so its format is whatever the sender chose.
	 */
	private String date;
	private String function;
	/**
	 * Status is kept as free text; this class does no conversion to or from the Status enum.
	 */
	private String status;
	private String storagePlace;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStoragePlace(String storagePlace) {
		this.storagePlace = storagePlace;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
