/*
 * Response bean for similarity search, holding the compared process pairs and a warnings string.
 */
package com.ibm.bit.bpservices.components.responses;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SimilaritySearchServiceResponse extends BPServiceResponse {
	
	private List<ProcessPairBean> processpairs;
	private String warnings;

	public SimilaritySearchServiceResponse() {
		super();
		// Sets warnings to an empty string so it is not null by default. processpairs, by
		// contrast, stays null until set.
		setWarnings("");
	}
	
	public List<ProcessPairBean> getProcesspairs() {
		return processpairs;
	}

	public void setProcesspairs(List<ProcessPairBean> data) {
		this.processpairs = data;
	}

	public void setWarnings(String warnings) {
		this.warnings = warnings;
	}
	public String getWarnings() {
		return warnings;
	}

}
