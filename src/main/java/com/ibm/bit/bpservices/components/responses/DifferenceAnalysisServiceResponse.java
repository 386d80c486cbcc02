package com.ibm.bit.bpservices.components.responses;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response of the difference analysis service: one line of text per difference found.
 */
@XmlRootElement
public class DifferenceAnalysisServiceResponse extends BPServiceResponse {
	
	private List<String> differences;
	
	public DifferenceAnalysisServiceResponse() {
		super();
	}

	public List<String> getDifferences() {
		return differences;
	}

	public void setDifferences(List<String> differences) {
		this.differences = differences;
	}
	
}
