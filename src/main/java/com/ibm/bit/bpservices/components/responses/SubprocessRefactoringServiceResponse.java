package com.ibm.bit.bpservices.components.responses;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response of the subprocess refactoring service: process is the refactored document.
 */
@XmlRootElement
public class SubprocessRefactoringServiceResponse extends BPMNProcessResponse {
	
	public SubprocessRefactoringServiceResponse() {
		super();
	}
	
}
