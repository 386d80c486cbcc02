/*
 * Matches several BPMN models by posting them together to "/rest/matching/match.json" and mapping
 * the reply onto a ProcessMatchingServiceResponse. Each overload passes its array as it is, so
 * array order becomes the order of the multipart parts.
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.ProcessMatchingServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class ProcessMatchingServiceStub extends ServiceInvocationStub {

	public ProcessMatchingServiceStub() {
	}

	public ProcessMatchingServiceStub(String servicesURL) {
		super(servicesURL);
	}

	public static final String SERVICE_SOAP_URL = "/soap/matching";
	public static final String SERVICE_REST_URL = "/rest/matching";

	/**
	 * An empty array, or one holding only nulls, sends a body with no parts and no closing
	 * delimiter.
	 */
	public ProcessMatchingServiceResponse matchProcesses(File[] bpmnDocuments)
			throws IOException {
		ProcessMatchingServiceResponse result = (ProcessMatchingServiceResponse) ServiceInvocationUtils
				.sendRequestToService(getServicesURL() + SERVICE_REST_URL
						+ "/match.json", bpmnDocuments,
						ProcessMatchingServiceResponse.class);
		return result;
	}

	/**
	 * Each document gets its own serializing thread and a random part file name.
	 */
	public ProcessMatchingServiceResponse matchProcesses(
			Document[] bpmnDocuments) throws Exception {
		ProcessMatchingServiceResponse result = (ProcessMatchingServiceResponse) ServiceInvocationUtils
				.sendRequestToService(getServicesURL() + SERVICE_REST_URL
						+ "/match.json", bpmnDocuments,
						ProcessMatchingServiceResponse.class);
		return result;
	}

	/**
	 * The streams are read to their ends and not closed here.
	 */
	public ProcessMatchingServiceResponse matchProcesses(
			InputStream[] bpmnDocuments) throws IOException {
		ProcessMatchingServiceResponse result = (ProcessMatchingServiceResponse) ServiceInvocationUtils
				.sendRequestToService(getServicesURL() + SERVICE_REST_URL
						+ "/match.json", bpmnDocuments,
						ProcessMatchingServiceResponse.class);
		return result;
	}
}
