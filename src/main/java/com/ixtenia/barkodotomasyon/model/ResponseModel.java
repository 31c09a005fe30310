/*
 * Pairs an int business code with a response payload of any type. Both values are given to the
 * only constructor, and the class is serializable, with Jackson told to skip unknown properties.
 */
package com.ixtenia.barkodotomasyon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseModel implements Serializable {
	private static final long serialVersionUID = 5207779685739350219L;
	private int businessCode;
	/**
	 * The field is declared as Object so the constructor accepts any payload, but setResponse
	 * accepts only a String.
	 */
	private Object response;

	/**
	 * Being the sole constructor, it means every instance is created with both values supplied.
	 */
	public ResponseModel(int businessCode, Object response) {
		super();
		this.businessCode = businessCode;
		this.response = response;
	}

	public int getBusinessCode() {
		return businessCode;
	}

	public Object getResponse() {
		return response;
	}

	public void setBusinessCode(int businessCode) {
		this.businessCode = businessCode;
	}

	public void setResponse(String response) {
		this.response = response;
	}

}
