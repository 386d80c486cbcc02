/*
 * JAXB bean for one service level estimate of a named process over a start–end interval. It stores
 * a raw type code and a numeric estimate. The getters derive display forms from them: a readable
 * type label and a formatted estimate whose suffix depends on the type.
 */
package com.ibm.bit.bpservices.components.responses;

import java.text.DecimalFormat;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ServiceLevelEst {
	
	
	protected String procName; 
	protected String slType;
	protected double startInterval; 
	protected double endInterval; 
	protected double estimate; 
	protected String formattedEstimate;
	
	public ServiceLevelEst(){
		super();
	}
	
	@XmlElement
	public String getProcName() {
		return procName;
	}
	public void setProcName(String procName) {
		this.procName = procName;
	}
	
	@XmlElement
	public String getSlType() {
		// Replaces "P_" with "%_" and then every underscore with a space, so "P_A_B" is shown as
		// "% A B". A null slType throws NullPointerException.
		return slType.replace("P_", "%_").replace("_", " ");
	}
	public void setSlType(String slType) {
		this.slType = slType;
	}
	
	@XmlElement
	public double getStartInterval() {
		return startInterval;
	}
	public void setStartInterval(double startInterval) {
		this.startInterval = startInterval;
	}

	@XmlElement
	public double getEndInterval() {
		return endInterval;
	}
	public void setEndInterval(double endInterval) {
		this.endInterval = endInterval;
	}
	
	@XmlElement
	public double getEstimate() {
		return estimate;
	}
	public void setEstimate(double estimate) {
		this.estimate = estimate;
	}	
	
	@XmlElement
	public String getFormattedEstimate() {
		// DecimalFormat uses the default locale, so grouping and decimal separators vary, for
		// example "1,234.5" in a US locale.
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		// Checks the raw code, not the label. A code starting with "P" or "%" gives a percentage:
		// 0.125 becomes "12.5%". A code starting with "AVERAGE" gives hours: 3.456 becomes
		// "3.46h". Any other code gives just the rounded number.
		if (slType.startsWith("P") || slType.startsWith("%"))
			formattedEstimate = df.format(estimate*100.0) + "%";
		else if (slType.startsWith("AVERAGE"))
			formattedEstimate =  df.format(estimate) + "h"; 
		else
			formattedEstimate =  df.format(estimate);		
		return formattedEstimate;
	}
	/**
	 * Any value set here is overwritten the next time the getter computes it.
	 */
	public void setFormattedEstimate(String s) {
		formattedEstimate = s;
	}	


}
