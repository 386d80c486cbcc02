/*
 * Runs a simulation of one BPMN model by posting it to "/rest/simul/simul.json" under the base URL
 * and returns the reply as a SimulationServiceResponse. The three overloads differ only in the
 * input form, and each sends one multipart part named "file-0".
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.SimulationServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class SimulationServiceStub extends ServiceInvocationStub {

	public SimulationServiceStub () { }

	public SimulationServiceStub (String servicesURL) {
		super(servicesURL);
	}

	public static final String SERVICE_SOAP_URL = "/soap/simul";
	public static final String SERVICE_REST_URL = "/rest/simul";

	/**
	 * The file is opened and closed within the call, and its name becomes the part's file name.
	 */
	public SimulationServiceResponse simulate (File bpmnDocument) throws IOException {
		SimulationServiceResponse result = (SimulationServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/simul.json",
	            								new File[] {bpmnDocument},
	            								SimulationServiceResponse.class);
		return result;
	}

	/**
	 * The DOM tree is serialized through a pipe on a helper thread and sent under a random name.
	 */
	public SimulationServiceResponse simulate (Document bpmnDocument) throws Exception {
		SimulationServiceResponse result = (SimulationServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/simul.json",
	            								new Document[] {bpmnDocument},
	            								SimulationServiceResponse.class);
		return result;
	}

	/**
	 * The stream is read to its end and stays open for the caller to close.
	 */
	public SimulationServiceResponse simulate (InputStream bpmnDocument) throws IOException {
		SimulationServiceResponse result = (SimulationServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/simul.json",
	            								new InputStream[] {bpmnDocument},
	            								SimulationServiceResponse.class);
		return result;
	}
}
