/*
 * A mutable, serializable bean of three String properties bound by Jackson. Values pass through
 * unchanged and unvalidated, so absent keys stay null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown properties in the input are ignored instead of causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesDetailModel implements Serializable {

	private static final long serialVersionUID = 4306549531175653633L;
	private String function;
	private String username;
	/**
	 * The delivery number is a string, so leading zeros in it are kept.
	 */
	private String deliveryNo;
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
