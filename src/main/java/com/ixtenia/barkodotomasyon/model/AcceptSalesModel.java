/*
 * A mutable, serializable bean carrying a function string, a username and a ZA11S026 goods array,
 * filled by Jackson through its setters; nothing is checked or defaulted.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import functions.rfc.sap.document.sap_com.ZA11S026;

import java.io.Serializable;

/**
 * ignoreUnknown lets the input carry extra keys, which are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcceptSalesModel implements Serializable {
	private static final long serialVersionUID = 8209923358529752219L;
	private String function;
	private String username;
	/**
	 * The stored array is the caller's own reference, so edits made after setGoods or getGoods
	 * change this model's goods.
	 */
	private ZA11S026[] goods;

	public String getFunction() {
		return function;
	}

	public ZA11S026[] getGoods() {
		return goods;
	}

	public String getUsername() {
		return username;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setGoods(ZA11S026[] goods) {
		this.goods = goods;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
