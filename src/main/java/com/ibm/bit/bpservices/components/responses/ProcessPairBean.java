/*
 * JAXB bean naming the two processes that were compared, with the list of FragmentPairBean matches
 * found between them. It is the element type of SimilaritySearchServiceResponse's processpairs.
 */
package com.ibm.bit.bpservices.components.responses;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProcessPairBean {
	
	private String process1name;
	private String process2name;
	/**
	 * Stays null until set. Nothing here creates an empty list.
	 */
	private List<FragmentPairBean> fragmentpairs;
	

	public void setFragmentpairs(List<FragmentPairBean> fragmentpairs) {
		this.fragmentpairs = fragmentpairs;
	}
	public List<FragmentPairBean> getFragmentpairs() {
		return fragmentpairs;
	}

	public void setProcess1name(String process1name) {
		this.process1name = process1name;
	} 
	public String getProcess1name() {
		return process1name;
	}

	public void setProcess2name(String process2name) {
		this.process2name = process2name;
	} 
	public String getProcess2name() {
		return process2name;
	}
	


}
