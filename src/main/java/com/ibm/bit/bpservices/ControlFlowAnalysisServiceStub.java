/*
 * Posts one BPMN model to the control flow analysis endpoint, "/rest/cfa/cfa.json" under the
 * stub's base URL, and returns the JSON reply mapped onto a ControlFlowAnalysisServiceResponse.
 * The doCFA overloads differ only in the input form. Each one wraps its input in a one-element
 * array, so ServiceInvocationUtils sends it as the single multipart part "file-0".
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.ControlFlowAnalysisServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class ControlFlowAnalysisServiceStub extends ServiceInvocationStub {

	public ControlFlowAnalysisServiceStub () { }

	public ControlFlowAnalysisServiceStub (String servicesURL) {
		super(servicesURL);
	}

	public static final String SERVICE_SOAP_URL = "/soap/cfa";
	public static final String SERVICE_REST_URL = "/rest/cfa";

	/**
	 * The part's file name is the file's own name, and the file is opened and closed within this
	 * call.
	 */
	public ControlFlowAnalysisServiceResponse doCFA (File bpmnDocument) throws IOException {
		ControlFlowAnalysisServiceResponse result = (ControlFlowAnalysisServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/cfa.json",
	            								new File[] {bpmnDocument},
	            								ControlFlowAnalysisServiceResponse.class);
		return result;
	}

	public ControlFlowAnalysisServiceResponse doCFA (Document bpmnDocument) throws Exception {
		ControlFlowAnalysisServiceResponse result = (ControlFlowAnalysisServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/cfa.json",
	            								new Document[] {bpmnDocument},
	            								ControlFlowAnalysisServiceResponse.class);
		return result;
	}

	/**
	 * The stream is read to its end but not closed here, so the caller still owns it and must
	 * close it.
	 */
	public ControlFlowAnalysisServiceResponse doCFA (InputStream bpmnDocument) throws IOException {
		ControlFlowAnalysisServiceResponse result = (ControlFlowAnalysisServiceResponse)
		ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/cfa.json",
	            								new InputStream[] {bpmnDocument},
	            								ControlFlowAnalysisServiceResponse.class);
		return result;
	}
}
