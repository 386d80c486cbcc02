/*
 * Sends one BPMN model, given as a file, a DOM document or a stream, to the capacity planning REST
 * endpoint and returns the reply parsed into a CapacityPlanningServiceResponse. Each overload
 * wraps its single input in a one-element array and hands it to ServiceInvocationUtils, which
 * builds the multipart POST to the stub's base URL followed by "/rest/cp/cp.json".
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.CapacityPlanningServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class CapacityPlanningServiceStub extends ServiceInvocationStub {

	/**
	 * Keeps the default base URL that ServiceInvocationStub sets in its no-argument constructor.
	 */
	public CapacityPlanningServiceStub () { }

	public CapacityPlanningServiceStub (String servicesURL) {
		super(servicesURL);
	}

	public static final String SERVICE_SOAP_URL = "/soap/cp";
	public static final String SERVICE_REST_URL = "/rest/cp";

	public CapacityPlanningServiceResponse optimizeCapacity (File bpmnDocument) throws IOException {
		CapacityPlanningServiceResponse result = (CapacityPlanningServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/cp.json",
	            								new File[] {bpmnDocument},
	            								CapacityPlanningServiceResponse.class);
		return result;
	}

	/**
	 * The DOM tree is serialized to XML on a helper thread during the upload, and the part gets a
	 * random name starting with "_" instead of a real file name.
	 */
	public CapacityPlanningServiceResponse optimizeCapacity (Document bpmnDocument) throws Exception {
		CapacityPlanningServiceResponse result = (CapacityPlanningServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/cp.json",
	            								new Document[] {bpmnDocument},
	            								CapacityPlanningServiceResponse.class);
		return result;
	}

	public CapacityPlanningServiceResponse optimizeCapacity (InputStream bpmnDocument) throws IOException {
		CapacityPlanningServiceResponse result = (CapacityPlanningServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/cp.json",
	            								new InputStream[] {bpmnDocument},
	            								CapacityPlanningServiceResponse.class);
		return result;
	}
}
