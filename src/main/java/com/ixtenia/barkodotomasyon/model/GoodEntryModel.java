/*
 * A mutable, serializable bean of six String properties that Jackson fills through its setters. It
 * holds the values exactly as received: nothing is parsed, checked or defaulted, so missing JSON
 * keys leave null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * With ignoreUnknown, surplus keys in the request are dropped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodEntryModel implements Serializable {
	private static final long serialVersionUID = -6822317349593383663L;
	/**
	 * Document numbers are strings, so leading zeros and non-digit characters in the input are
	 * kept unchanged.
	 */
	private String deliveryNo;
	private String invoiceDocumentNo;
	/**
	 * The date is not parsed here; its format depends entirely on the sender.
	 */
	private String date;
	private String username;
	/**
	 * Function is free text; nothing in this class ties it to the Function enum codes.
	 */
	private String function;
	private String vehiclePlate;
	public String getDate() {
		return date;
	}
	public String getDeliveryNo() {
		return deliveryNo;
	}
	public String getFunction() {
		return function;
	}
	public String getInvoiceDocumentNo() {
		return invoiceDocumentNo;
	}
	public String getUsername() {
		return username;
	}
	public String getVehiclePlate() {
		return vehiclePlate;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public void setInvoiceDocumentNo(String invoiceDocumentNo) {
		this.invoiceDocumentNo = invoiceDocumentNo;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVehiclePlate(String vehiclePlate) {
		this.vehiclePlate = vehiclePlate;
	}

}
