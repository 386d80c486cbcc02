package com.ibm.bit.bpservices.components.responses;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response of the process matching service. Matches are ProcessPairBeans whose
 * FragmentPairBean tasks hold the matched id pairs.
 */
@XmlRootElement
public class ProcessMatchingServiceResponse extends SimilaritySearchServiceResponse {
	
	public ProcessMatchingServiceResponse() {
		super();
	}
	
}
