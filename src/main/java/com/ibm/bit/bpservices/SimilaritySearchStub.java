/*
 * Posts a set of BPMN models to "/rest/similaritysearch/similaritysearch.json" and returns the
 * reply as a SimilaritySearchServiceResponse. The arrays go straight to ServiceInvocationUtils,
 * which streams each non-null entry as one multipart part in array order.
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.SimilaritySearchServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class SimilaritySearchStub extends ServiceInvocationStub {

	public SimilaritySearchStub () { }

	public SimilaritySearchStub (String servicesURL) {
		super(servicesURL);
	}

	public static final String SERVICE_SOAP_URL = "/soap/similaritysearch";
	public static final String SERVICE_REST_URL = "/rest/similaritysearch";
	
	/**
	 * A file that cannot be opened makes the call fail with an IOException before any connection
	 * is made. Streams that were already opened are closed first.
	 */
	public SimilaritySearchServiceResponse doSimilaritySearch (File [] bpmnDocuments) throws IOException {
		SimilaritySearchServiceResponse result = (SimilaritySearchServiceResponse)
			ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/similaritysearch.json",
		            								bpmnDocuments,
		            								SimilaritySearchServiceResponse.class);
		return result;
	}
	
	/**
	 * Each document is serialized on its own thread and sent under a random "_"-prefixed name.
	 */
	public SimilaritySearchServiceResponse doSimilaritySearch (Document [] bpmnDocuments) throws Exception {
		SimilaritySearchServiceResponse result = (SimilaritySearchServiceResponse)
			ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/similaritysearch.json",
		            								bpmnDocuments,
		            								SimilaritySearchServiceResponse.class);
		return result;
	}
	
	/**
	 * Null entries are skipped at upload but keep their index, so part numbers can have gaps. The
	 * streams are left open.
	 */
	public SimilaritySearchServiceResponse doSimilaritySearch (InputStream [] bpmnDocuments) throws IOException {
		SimilaritySearchServiceResponse result = (SimilaritySearchServiceResponse)
			ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/similaritysearch.json",
		            								bpmnDocuments,
		            								SimilaritySearchServiceResponse.class);
		return result;
	}
}
