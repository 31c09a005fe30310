/*
 * A mutable, serializable bean of three String properties bound by Jackson, with no checks or
 * defaults, so absent keys stay null.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON keys are ignored rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListGoodEntranceModel implements Serializable {
	private static final long serialVersionUID = -929492210477272532L;
	private String productionPlace;
	/**
	 * Status is a free string; this class does no mapping to the Status enum.
	 */
	private String status;
	private String username;
	public String getProductionPlace() {
		return productionPlace;
	}
	public String getStatus() {
		return status;
	}
	public String getUsername() {
		return username;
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
