/*
 * A mutable, serializable bean holding a function string, a username and an array of ZA11S026
 * goods, bound by Jackson; keys absent from the input leave null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import functions.rfc.sap.document.sap_com.ZA11S026;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcceptReturnSaveModel implements Serializable {
	private static final long serialVersionUID = 7586170934022028211L;
	private String function;
	private String username;
	/**
	 * No copy is made on get or set, so whoever holds the array shares it with this object.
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
