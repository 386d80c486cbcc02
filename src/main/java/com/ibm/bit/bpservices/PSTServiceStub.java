/*
 * Sends one BPMN model for structural decomposition and returns a BPMNProcessResponse. Two
 * operations share the response type and base path: doPST posts to "/rest/pst/pst.json" and doRPST
 * posts to "/rest/pst/rpst.json". Each overload wraps its input in a one-element array, so the
 * request carries one multipart part named "file-0", and ServiceInvocationUtils maps the JSON
 * reply back.
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.BPMNProcessResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class PSTServiceStub extends ServiceInvocationStub {

	public PSTServiceStub () {
		
	}

	public PSTServiceStub (String servicesURL) {
		super(servicesURL);
	}

	public static final String SERVICE_SOAP_URL = "/soap/pst";
	public static final String SERVICE_REST_URL = "/rest/pst";

	/**
	 * For file input the part's file name is the file's own name, and the file is closed once the
	 * reply is parsed or the request fails.
	 */
	public BPMNProcessResponse doPST (File bpmnDocument) throws IOException {
		BPMNProcessResponse result = (BPMNProcessResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/pst.json",
	            								new File[] {bpmnDocument},
	            								BPMNProcessResponse.class);
		return result;
	}

	/**
	 * DOM input is serialized to XML through a pipe on a helper thread and sent under a name made
	 * of "_" followed by a signed random long.
	 */
	public BPMNProcessResponse doPST (Document bpmnDocument) throws Exception {
		BPMNProcessResponse result = (BPMNProcessResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/pst.json",
	            								new Document[] {bpmnDocument},
	            								BPMNProcessResponse.class);
		return result;
	}

	public BPMNProcessResponse doPST (InputStream bpmnDocument) throws IOException {
		BPMNProcessResponse result = (BPMNProcessResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/pst.json",
	            								new InputStream[] {bpmnDocument},
	            								BPMNProcessResponse.class);
		return result;
	}

	/**
	 * Only the endpoint path differs from doPST. Input handling is the same for each overload.
	 */
	public BPMNProcessResponse doRPST (File bpmnDocument) throws IOException {
		BPMNProcessResponse result = (BPMNProcessResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/rpst.json",
	            								new File[] {bpmnDocument},
	            								BPMNProcessResponse.class);
		return result;
	}

	public BPMNProcessResponse doRPST (Document bpmnDocument) throws Exception {
		BPMNProcessResponse result = (BPMNProcessResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/rpst.json",
	            								new Document[] {bpmnDocument},
	            								BPMNProcessResponse.class);
		return result;
	}

	public BPMNProcessResponse doRPST (InputStream bpmnDocument) throws IOException {
		BPMNProcessResponse result = (BPMNProcessResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/rpst.json",
	            								new InputStream[] {bpmnDocument},
	            								BPMNProcessResponse.class);
		return result;
	}
}
