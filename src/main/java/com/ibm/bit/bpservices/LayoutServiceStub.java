/*
 * Requests an automatic layout of one BPMN model, returned either as BPMN (LayoutResponse) or as
 * an image (ImageResponse). The public methods choose an operation name and a response class. The
 * private runOperation overloads turn that name into the endpoint "/rest/layout/<operation>.json"
 * and call ServiceInvocationUtils with a one-element array, so each request carries a single part,
 * "file-0".
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.ImageResponse;
import com.ibm.bit.bpservices.components.responses.LayoutResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class LayoutServiceStub extends ServiceInvocationStub {

	public LayoutServiceStub () { }

	public LayoutServiceStub (String servicesURL) {
		super(servicesURL);
	}

	public static final String SERVICE_SOAP_URL = "/soap/layout";
	public static final String SERVICE_REST_URL = "/rest/layout";

	/**
	 * Operation names become the last path segment: IMAGE yields "/rest/layout/image.json" and
	 * BPMN yields "/rest/layout/bpmn.json".
	 */
	private static String IMAGE = "image";
	private static String BPMN = "bpmn";

	public LayoutResponse layout (File bpmnDocument) throws IOException {
		return (LayoutResponse)runOperation(bpmnDocument, BPMN, LayoutResponse.class);
	}

	public LayoutResponse layout (Document bpmnDocument) throws Exception {
		return (LayoutResponse)runOperation(bpmnDocument, BPMN, LayoutResponse.class);
	}

	public LayoutResponse layout (InputStream bpmnDocument) throws IOException {
		return (LayoutResponse)runOperation(bpmnDocument, BPMN, LayoutResponse.class);
	}

	public ImageResponse layoutAsImage (File bpmnDocument) throws IOException {
		return (ImageResponse)runOperation(bpmnDocument, IMAGE, ImageResponse.class);
	}

	public ImageResponse layoutAsImage (Document bpmnDocument) throws Exception {
		return (ImageResponse)runOperation(bpmnDocument, IMAGE, ImageResponse.class);
	}

	public ImageResponse layoutAsImage (InputStream bpmnDocument) throws IOException {
		return (ImageResponse)runOperation(bpmnDocument, IMAGE, ImageResponse.class);
	}


	/**
	 * The class argument tells Jackson which type to build. The caller's cast must match it, or a
	 * ClassCastException follows.
	 */
	private Object runOperation (File filepath, String operation, Class _class) throws IOException {
		return ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/"+operation+".json",
	            								new File[] {filepath},
	            								_class);
	}

	/**
	 * The document is serialized through a pipe on a helper thread and sent under a random
	 * "_"-prefixed part name.
	 */
	private Object runOperation (Document document, String operation, Class _class) throws Exception {
		return ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/"+operation+".json",
	            								new Document[] {document},
	            								_class);
	}

	/**
	 * The stream is read to its end and left open for the caller to close.
	 */
	private Object runOperation (InputStream bpmnDocument, String operation, Class _class) throws IOException {
		return ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/"+operation+".json",
														new InputStream[] {bpmnDocument},
														_class);
	}
}
