/*
 * Response bean listing the CFAErrorData findings from control-flow analysis, together with the
 * error status inherited from BPServiceResponse.
 */
package com.ibm.bit.bpservices.components.responses;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ControlFlowAnalysisServiceResponse  extends BPServiceResponse {
	
	Collection<CFAErrorData> cfaErrors = new ArrayList<CFAErrorData>();
	
	public ControlFlowAnalysisServiceResponse(){
		super();
	}
	
	public ControlFlowAnalysisServiceResponse(Collection<CFAErrorData> cfaErrors, String error ){
		super();
		setCfaErrors(cfaErrors);
		setError(error);
	}

	@XmlElement
	public Collection<CFAErrorData> getCfaErrors() {
		return cfaErrors;
	}

	/**
	 * Replaces the whole list, unlike the appending setters in other responses. Passing null
	 * leaves the getter returning null.
	 */
	public void setCfaErrors(Collection<CFAErrorData> cfaErrors) {
		this.cfaErrors = cfaErrors;
	}
	
	
	
}
