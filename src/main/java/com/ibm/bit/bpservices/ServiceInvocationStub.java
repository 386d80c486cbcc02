/*
 * Holds the base URL that every service stub puts in front of its REST path. The no-argument
 * constructor fills in a fixed default, and setServicesURL can replace it later.
 */
package com.ibm.bit.bpservices;

public abstract class ServiceInvocationStub {

	private String servicesURL = "";

	public ServiceInvocationStub() {
		super();
		this.servicesURL = "http://process-tools.example/com.ibm.bit.bpservices/";
	}

	public ServiceInvocationStub(String servicesURL) {
		super();
		this.servicesURL = servicesURL;
	}

	public String getServicesURL() {
		return servicesURL;
	}

	public void setServicesURL(String servicesURL) {
		this.servicesURL = servicesURL;
	}

}
