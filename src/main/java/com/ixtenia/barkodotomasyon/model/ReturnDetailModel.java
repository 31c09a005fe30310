/*
 * A mutable, serializable bean of three String properties for Jackson binding, holding a delivery
 * number, a function value and a username exactly as received.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Extra JSON keys are dropped without error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReturnDetailModel implements Serializable {

	private static final long serialVersionUID = -4882442452306618070L;
	/**
	 * These fields have package access, so other classes in the model package can read and write
	 * them directly, bypassing the accessors.
	 */
	String deliveryNo;
	String username;
	String function;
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
