/*
 * A mutable, serializable bean with a function string, a username and an array of ZA11S026 goods,
 * populated by Jackson; any property missing from the JSON remains null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import functions.rfc.sap.document.sap_com.ZA11S026;

import java.io.Serializable;

/**
 * Extra keys in the input are ignored instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcceptSalesReturnSaveModel  implements Serializable {
	private static final long serialVersionUID = 1868009761130706599L;
	private String function;
	private String username;

	/**
	 * Shared by reference: getGoods returns, and setGoods keeps, the same array object with no
	 * copy.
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
