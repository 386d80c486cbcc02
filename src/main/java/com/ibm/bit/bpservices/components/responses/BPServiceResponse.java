package com.ibm.bit.bpservices.components.responses;

/**
 * Base of every service response: it carries the error status of the request, null when the
 * request succeeded.
 */
public abstract class BPServiceResponse implements IBPServiceResponse {
	
	private String error;
	
	public BPServiceResponse() {
		super();
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
}
