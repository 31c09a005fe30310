/*
 * A mutable, serializable bean of four String properties, each with a plain getter and setter,
 * filled by Jackson. Nothing is parsed or validated, and missing keys leave null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * ignoreUnknown makes Jackson skip keys that have no matching property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesDeliveryModel implements Serializable {
	private static final long serialVersionUID = 8966264305721156093L;
	private String productionPlace;
	/**
	 * The date is kept as an unparsed string in whatever format arrives.
	 */
	private String date;
	/**
	 * Status is free text; this class does no conversion against the Status enum.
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
