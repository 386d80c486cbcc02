package com.ibm.bit.bpservices.components.responses;

/**
 * Every object that serves as a response for an incoming request should 
 * implement this interface so it can be updated with the status of the request
 *
 */
public interface IBPServiceResponse {
	
	/**
	 * Sets the status of the request.
	 * @param status
	 */
	public void setError(String status);
	
	/**
	 * Gets the status of the request.
	 * @return the status of the request.
	 */
	public String getError();

}
