/*
 * JAXB bean for one matched pair of process fragments. It holds four double scores (completeness,
 * quality, jaccard, combined) and a list of string arrays for tasks, and is the element type of
 * ProcessPairBean's fragmentpairs.
 */
package com.ibm.bit.bpservices.components.responses;

import java.util.Vector;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FragmentPairBean {
	
	/**
	 * The scores default to 0.0 until set.
	 */
	private double completeness;
	private double quality;
	private double jaccard;
	private double combined;
	/**
	 * Has no default value and stays null until setTasks is called.
	 */
	private Vector<String[]> tasks;
	

	public void setCompleteness(double completeness) {
		this.completeness = completeness;
	}
	public double getCompleteness() {
		return completeness;
	}

	public void setCombined(double combined) {
		this.combined = combined;
	}
	public double getCombined() {
		return combined;
	}
	
	public void setJaccard(double jaccard) {
		this.jaccard = jaccard;
	}
	public double getJaccard() {
		return jaccard;
	}
	
	public void setQuality(double quality) {
		this.quality = quality;
	}
	public double getQuality() {
		return quality;
	}
	
	public Vector<String[]> getTasks() {
		return tasks;
	}

	public void setTasks(Vector<String[]> tasks) {
		this.tasks = tasks;
	}
}
