/*
 * Response bean for simulation. It holds a list of ServiceLevelEst results and a results file
 * name, on top of the status inherited from BPServiceResponse.
 */
package com.ibm.bit.bpservices.components.responses;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SimulationServiceResponse extends BPServiceResponse {
	
	/**
	 * Starts as an empty list, so getSimResults never returns null.
	 */
	ArrayList<ServiceLevelEst> dataConcepts = new ArrayList<ServiceLevelEst>();
	String resultsFile;
	
	public SimulationServiceResponse(){
		super();
	}

	public String getResultsFile() {
		return resultsFile;
	}

	public void setResultsFile(String resultsFile) {
		this.resultsFile = resultsFile;
	}

	@XmlElement
	public ArrayList<ServiceLevelEst> getSimResults() {
		return dataConcepts;
	}
	
	/**
	 * Appends to the list rather than replacing it, so repeated calls accumulate. A null argument
	 * throws NullPointerException.
	 */
	public void setData(Collection <ServiceLevelEst>dos){
		for (ServiceLevelEst dc : dos){
		    dataConcepts.add(dc);
		}
	} 

}
