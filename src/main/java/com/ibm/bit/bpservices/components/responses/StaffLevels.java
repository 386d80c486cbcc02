/*
 * JAXB bean of one resource name and an int staff count; BPServicesStandIn.staffLevels adds one to
 * the count per matching flowNodeRef, so it relies on staffLevel starting at the int default 0.
 */
package com.ibm.bit.bpservices.components.responses;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The staff level that capacity planning proposes for one resource.
 */
@XmlRootElement
public class StaffLevels {
	
	protected String resourceName;
	protected int staffLevel;
	
	public StaffLevels(){
		super();
	}
	
	/**
	 * The getter annotations map both properties to the JSON keys resourceName and staffLevel,
	 * which the capacity tests read back.
	 */
	@XmlElement
	public String getResourceName() {
		return resourceName;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	
	@XmlElement
	public int getStaffLevel() {
		return staffLevel;
	}
	public void setStaffLevel(int staffLevel) {
		this.staffLevel = staffLevel;
	}

}
