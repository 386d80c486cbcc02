/*
 * Response bean for capacity planning. It holds per-process service level estimates, a list of
 * StaffLevels solutions, and scalar results: solve time, objective value, maximum improvement and
 * a results file name.
 */
package com.ibm.bit.bpservices.components.responses;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CapacityPlanningServiceResponse extends BPServiceResponse {
	
	/**
	 * Both lists start empty, not null, so the getters never return null and the adders below can
	 * append at once.
	 */
	ArrayList<ServiceLevelEst> estimates = new ArrayList<ServiceLevelEst>();
	ArrayList<StaffLevels> solution = new ArrayList<StaffLevels>();
	double solveTime;
	double objValue;
	double maxImprove;
	String resultsFile;

	
	public CapacityPlanningServiceResponse(){
		super();
	}
	
	public double getSolveTime() {
		return solveTime;
	}



	public void setSolveTime(double solveTime) {
		this.solveTime = solveTime;
	}



	public double getObjValue() {
		return objValue;
	}



	public void setObjValue(double objValue) {
		this.objValue = objValue;
	}



	public double getMaxImprove() {
		return maxImprove;
	}



	public void setMaxImprove(double maxImprove) {
		this.maxImprove = maxImprove;
	}



	public String getResultsFile() {
		return resultsFile;
	}

	public void setResultsFile(String resultsFile) {
		this.resultsFile = resultsFile;
	}
	

	/**
	 * The JAXB property name comes from the getter, so the estimates list is written as
	 * "simResults".
	 */
	@XmlElement
	public ArrayList<ServiceLevelEst> getSimResults() {
		return estimates;
	}

	@XmlElement
	public ArrayList<StaffLevels> getSolution() {
		return solution;
	}
	
	/**
	 * Appends each given item to the existing list rather than replacing it, so calling this twice
	 * accumulates both batches. A null argument throws NullPointerException.
	 */
	public void setSolution(Collection <StaffLevels>dos){
		for (StaffLevels dc : dos){
		    solution.add(dc);
		}
	} 
	
	/**
	 * Appends to estimates in the same way, despite the name setData.
	 */
	public void setData(Collection<ServiceLevelEst> dos){
		for (ServiceLevelEst dc : dos){
			estimates.add(dc);
		}
	} 

}
