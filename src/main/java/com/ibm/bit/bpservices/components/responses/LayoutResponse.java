/*
 * Layout response keeping two views of one map from element id to bounds. The layout field holds
 * java.awt.Rectangle objects for Java callers, and Jackson ignores it. myLayout holds MyRectangle
 * copies and is serialised under the JSON name "layout". setLayout fills both maps, and getLayout
 * rebuilds the Rectangle map from myLayout after deserialisation.
 */
package com.ibm.bit.bpservices.components.responses;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement
public class LayoutResponse extends BPServiceResponse{
	
	@JsonIgnore
	private Map<String, Rectangle> layout;
	/**
	 * This is the map Jackson reads and writes as "layout". Each value repeats its key in its own
	 * id field.
	 */
	@JsonProperty("layout")
	private Map<String, MyRectangle> myLayout;
	
	@JsonProperty
	private Map<String, int[]> bendpoints;
	
	public LayoutResponse(){
		super();
	}
	
	public LayoutResponse(Map<String, Rectangle> layout, String error){
		super();
		setLayout(layout);
		setError(error);
	}

	@XmlTransient
	@JsonIgnore
	public Map<String, Rectangle> getLayout() {
				
		// After JSON deserialization only myLayout is filled, so layout is built from it on the
		// first call. If neither map is set, this returns null.
		if (layout == null && myLayout != null) {
			this.layout = new HashMap<String, Rectangle>();
			for (Map.Entry<String, MyRectangle> entry : myLayout.entrySet()) {
				this.layout.put(entry.getKey(), entry.getValue().getRectangle());
			}
		}
		
		return layout;
	}

	@JsonIgnore
	public void setLayout(Map<String, Rectangle> layout) {
		
		this.layout = layout;
		// A null argument clears layout but leaves any earlier myLayout in place, so the JSON form
		// keeps the old values.
		if (layout != null) {
			this.myLayout = new HashMap<String, MyRectangle>();
			for (Map.Entry<String, Rectangle> entry : layout.entrySet()) {
				this.myLayout.put(entry.getKey(), new MyRectangle(entry.getKey(), entry.getValue()));
			}
		}
	}
	
	public Map<String, int[]> getBendpoints() {
		return bendpoints;
	}

	public void setBendpoints(Map<String, int[]> bendpoints) {
		this.bendpoints = bendpoints;
	}
}
