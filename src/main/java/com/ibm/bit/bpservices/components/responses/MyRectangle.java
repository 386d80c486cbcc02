/*
 * Package-private, serialisable copy of an awt Rectangle plus the element id it belongs to.
 * LayoutResponse creates these from Rectangles and turns them back with getRectangle.
 */
package com.ibm.bit.bpservices.components.responses;

import java.awt.Rectangle;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@XmlAccessorType(XmlAccessType.FIELD)
 
class MyRectangle {
	
	@JsonProperty
	private int x;
	
	@JsonProperty
	private int y;
	
	@JsonProperty
	private int width;
	
	@JsonProperty
	private int height;
	
	@JsonProperty
	private String id;
	
	/**
	 * Jackson uses this to create an empty instance before it fills the fields.
	 */
	public MyRectangle() {
	}
	
	/**
	 * Copies the four int values, so later changes to the source Rectangle do not affect this
	 * object.
	 */
	public MyRectangle(String id, Rectangle rectangle) {
		this.id = id;
		this.x = rectangle.x;
		this.y = rectangle.y;
		this.width = rectangle.width;
		this.height = rectangle.height;
		
	}

	@JsonIgnore
	Rectangle getRectangle() {
		// Builds a new Rectangle on every call, so callers cannot change these fields through it.
		return new Rectangle(x, y, width, height );
	}
	
	String getId() {
		return id;
	}
	
}
