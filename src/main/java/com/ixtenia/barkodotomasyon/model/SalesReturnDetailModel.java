/*
 * A mutable, serializable bean of three String properties bound by Jackson, storing a delivery
 * number, a function value and a username without checks.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * With ignoreUnknown, unexpected keys are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesReturnDetailModel implements Serializable {
	private static final long serialVersionUID = 920084622267213366L;
	
	/**
	 * Kept as a string, so leading zeros in the number survive deserialization.
	 */
	private String deliveryNo;
	private String function;
	private String username;
	public String getDeliveryNo() {
		return deliveryNo;
	}
	public String getFunction() {
		return function;
	}
	public String getUsername() {
		return username;
	}
	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public void setUsername(String username) {
		this.username = username;
	}

}
