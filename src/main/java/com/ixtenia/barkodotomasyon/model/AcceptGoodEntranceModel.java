/*
 * A mutable, serializable bean that Jackson fills with a function string, a username and an array
 * of ZA11S026 goods; properties missing from the input stay null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import functions.rfc.sap.document.sap_com.ZA11S026;

import java.io.Serializable;

/**
 * With ignoreUnknown, extra keys in the incoming JSON are dropped and do not cause a mapping
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcceptGoodEntranceModel implements Serializable {

	private static final long serialVersionUID = 2186171133729140767L;
	private String function;
	private String username;
	/**
	 * The getter returns this array reference itself and the setter stores the one it is given, so
	 * later changes to that array show up here.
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
