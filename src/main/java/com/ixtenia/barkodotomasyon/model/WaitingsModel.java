/*
 * A serializable bean of four String properties, built either empty and then filled through the
 * setters, as Jackson does, or in one step through the four-argument constructor.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Extra keys in the input are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WaitingsModel implements Serializable {
	
	/**
	 * Arguments go in the order status, workflow, production place, username, which differs from
	 * the order the fields are declared in; swapping two of these strings still compiles.
	 */
	public WaitingsModel(String status, String workflow, String productionPlace, String username) {
		super();
		this.status = status;
		this.workflow = workflow;
		this.productionPlace = productionPlace;
		this.username = username;
	}
	private static final long serialVersionUID = -6805614715149968755L;
	private String productionPlace;
	private String status;
	private String username;
	/**
	 * Workflow is a plain string; this class does not convert it to or from the Workflow enum.
	 */
	private String workflow;
	public String getProductionPlace() {
		return productionPlace;
	}
	public String getStatus() {
		return status;
	}
	public String getUsername() {
		return username;
	}
	public String getWorkflow() {
		return workflow;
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
	public void setWorkflow(String workflow) {
		this.workflow = workflow;
	}
	/**
	 * The no-argument constructor leaves every field null and lets Jackson create the object
	 * before calling the setters.
	 */
	public WaitingsModel() {
		super();
	}

}
