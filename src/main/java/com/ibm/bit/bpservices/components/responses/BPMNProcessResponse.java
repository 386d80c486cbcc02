package com.ibm.bit.bpservices.components.responses;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response for services that retrieve XML documents containing a BPMN Process.
 *
 */
@XmlRootElement
public class BPMNProcessResponse extends BPServiceResponse {
	
	private String process;
	
	public BPMNProcessResponse() {
		super();
	}
	
	/**
	 * The second argument is stored as the error status through setError. It is not kept in a
	 * field of this class.
	 */
	public BPMNProcessResponse(String process, String status) {
		this.process = process;
		setError(status);
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}
	
}
