package com.ibm.bit.bpservices.components.responses;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response of the layout service when the layout is asked for as a picture: image holds the drawn
 * layout as SVG text.
 */
@XmlRootElement
public class ImageResponse extends BPServiceResponse {
	
	private String image;
	
	public ImageResponse() {
		super();
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
}
