/*
 * Sends several BPMN models in one request to "/rest/analysis/analyse.json" and returns the reply
 * as a DifferenceAnalysisServiceResponse. The arrays are passed through unchanged, so array order
 * sets the order of the multipart parts. The three overloads accept files, DOM documents or
 * streams.
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.DifferenceAnalysisServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class DifferenceAnalysisServiceStub extends ServiceInvocationStub {

	public DifferenceAnalysisServiceStub () { }

	public DifferenceAnalysisServiceStub (String servicesURL) {
		super(servicesURL);
	}

	public static final String SERVICE_SOAP_URL = "/soap/analysis";
	public static final String SERVICE_REST_URL = "/rest/analysis";
	
	/**
	 * Null slots are dropped before upload, so {a, null, b} yields the parts "file-0" and
	 * "file-1", named after a and b.
	 */
	public DifferenceAnalysisServiceResponse analyse (File [] bpmnDocuments) throws IOException {
		DifferenceAnalysisServiceResponse result = (DifferenceAnalysisServiceResponse)
			ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/analyse.json",
		            								bpmnDocuments,
		            								DifferenceAnalysisServiceResponse.class);
		return result;
	}
	
	public DifferenceAnalysisServiceResponse analyse (Document [] bpmnDocuments) throws Exception {
		DifferenceAnalysisServiceResponse result = (DifferenceAnalysisServiceResponse)
			ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/analyse.json",
		            								bpmnDocuments,
		            								DifferenceAnalysisServiceResponse.class);
		return result;
	}
	
	/**
	 * Null slots stay in the list and are skipped only while writing, which leaves a gap: {a,
	 * null, b} becomes "file-0" and "file-2".
	 */
	public DifferenceAnalysisServiceResponse analyse (InputStream [] bpmnDocuments) throws IOException {
		DifferenceAnalysisServiceResponse result = (DifferenceAnalysisServiceResponse)
			ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/analyse.json",
		            								bpmnDocuments,
		            								DifferenceAnalysisServiceResponse.class);
		return result;
	}
	
}
