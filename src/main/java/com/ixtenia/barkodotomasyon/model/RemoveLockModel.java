package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Asks the server to release the documents the user holds locked in one workflow.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoveLockModel implements Serializable {

	private static final long serialVersionUID = 3518227345090212875L;
	private String username;
	private String workflow;
	public String getUsername() {
		return username;
	}
	public String getWorkflow() {
		return workflow;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setWorkflow(String workflow) {
		this.workflow = workflow;
	}

}
