/*
 * A mutable, serializable bean of four String properties that Jackson reads and writes through its
 * accessors. Nothing is parsed or defaulted, so absent keys leave null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Extra JSON keys are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesReturnDeliveriesModel  implements Serializable {
	private static final long serialVersionUID = -2202733547838937035L;
	private String productionPlace;
	/**
	 * The date is not parsed, so any format the client sends is stored as is.
	 */
	private String date;
	/**
	 * Status stays a raw string; this class does no lookup in the Status enum.
	 */
	private String status;
	private String username;
	public String getDate() {
		return date;
	}
	public String getProductionPlace() {
		return productionPlace;
	}
	public String getStatus() {
		return status;
	}
	public String getUsername() {
		return username;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setProductionPlace(String productionPlace) {
		this.productionPlace = productionPlace;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	

}
