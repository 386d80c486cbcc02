/*
 * JAXB bean holding one finding from control-flow analysis, used as the element type of
 * ControlFlowAnalysisServiceResponse's cfaErrors. It carries three string collections (location,
 * cause, contributing edge), a message, and two flags for deadlock and lack of synchronization.
 * Getters are marked @XmlElement so each property becomes its own element.
 */
package com.ibm.bit.bpservices.components.responses;

import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CFAErrorData {
	
	private Collection<String> location;
	private Collection<String> cause;
	private Collection<String> contributingEdge;
	private String message;
	private boolean deadlock;
	private boolean lackOfSynch;
	
	/**
	 * JAXB needs a no-argument constructor to build an instance before filling it through the
	 * setters.
	 */
	public CFAErrorData(){
		super();
	}
	
	/**
	 * Stores the caller's collections by reference, not as copies, so later changes to them show
	 * through this object.
	 */
	public CFAErrorData(Collection<String> location,
			Collection<String> cause,
			Collection<String> contributingEdge,
			String message,
			boolean deadlock,
			boolean lackOfSynch){
		super();
		this.location = location;
		this.cause = cause;
		this.contributingEdge = contributingEdge;
		this.message = message;
		this.deadlock = deadlock;
		this.lackOfSynch = lackOfSynch;
	}

	@XmlElement
	public Collection<String> getLocation() {
		return location;
	}

	public void setLocation(Collection<String> location) {
		this.location = location;
	}

	@XmlElement
	public Collection<String> getCause() {
		return cause;
	}

	public void setCause(Collection<String> cause) {
		this.cause = cause;
	}

	@XmlElement
	public Collection<String> getContributingEdge() {
		return contributingEdge;
	}

	public void setContributingEdge(Collection<String> contributingEdge) {
		this.contributingEdge = contributingEdge;
	}

	@XmlElement
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@XmlElement
	public boolean isDeadlock() {
		return deadlock;
	}

	public void setDeadlock(boolean deadlock) {
		this.deadlock = deadlock;
	}

	@XmlElement
	public boolean isLackOfSynch() {
		return lackOfSynch;
	}

	public void setLackOfSynch(boolean lackOfSynch) {
		this.lackOfSynch = lackOfSynch;
	}

	
}
