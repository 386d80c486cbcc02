/*
 * Client stub that asks a remote REST service to refactor subprocesses in a BPMN process, given as
 * a File, a DOM Document or an InputStream. The public methods pick the operation name, and
 * "extract" also turns its selection array into one encoded string. Each call then goes through
 * the runOperation overload for its input type. That overload builds the request URL and hands the
 * document to ServiceInvocationUtils.sendRequestToService as a one-element array. The JSON reply
 * is read back as a SubprocessRefactoringServiceResponse.
 */
package com.ibm.bit.bpservices;

import com.ibm.bit.bpservices.components.responses.SubprocessRefactoringServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.w3c.dom.Document;

public class SubprocessRefactoringServiceStub extends ServiceInvocationStub {

	/**
	 * The url to the subprocess refactoring service when invoked as a REST service.
	 */
	public static final String SERVICE_REST_URL = "/rest/subprocess";
	
	/**
	 * The url to the subprocess refactoring service when invoked as a SOAP service.
	 */
	public static final String SERVICE_SOAP_URL = "/soap/subprocess";
	
	/**
	 * Operation names become the path segment before ".json", giving for example
	 * "<servicesURL>/rest/subprocess/extract.json".
	 */
	private static String EXTRACT = "extract";
	private static String INLINE = "inline";
	
	public SubprocessRefactoringServiceStub() {
		super();
	}
	
	/**
	 * 
	 * @param servicesURL - the address of the service
	 */
	public SubprocessRefactoringServiceStub(String servicesURL) {
		super(servicesURL);
	}
	
	/**
	 * Joins the ids in reverse order with commas and URL-encodes the result, so {"a","b","c"}
	 * becomes "c,b,a" and then "c%2Cb%2Ca". An empty array throws ArrayIndexOutOfBoundsException
	 * at selection[0]. A null array throws NullPointerException. If the encoding fails, the method
	 * returns null.
	 */
	private String getSelection(String[] selection) {
		String result = "";
		// The loop stops before index 0 so that element can be appended last, with no trailing
		// comma.
		for (int i= selection.length-1; i>0; i--)
			result += selection[i]+",";
		try {
			return URLEncoder.encode(result + selection[0], "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public SubprocessRefactoringServiceResponse extractSubprocess(File filepath, String[] selection) throws IOException {
		return runOperation(filepath, getSelection(selection), EXTRACT);
	}
	
	public SubprocessRefactoringServiceResponse extractSubprocess(Document document, String[] selection) throws Exception {
		return runOperation(document, getSelection(selection), EXTRACT);
	}
	
	public SubprocessRefactoringServiceResponse extractSubprocess(InputStream bpmnDocument, String[] selection) throws IOException {
		return runOperation(bpmnDocument, getSelection(selection), EXTRACT);
	}
	
	/**
	 * The inline selection is put into the query string exactly as given, so the caller must pass
	 * a value that is already safe for a URL.
	 */
	public SubprocessRefactoringServiceResponse inlineSubprocess(File filepath, String selection) throws IOException {
		return runOperation(filepath, selection, INLINE);
	}
	
	public SubprocessRefactoringServiceResponse inlineSubprocess(Document document, String selection) throws Exception {
		return runOperation(document, selection, INLINE);
	}
	
	public SubprocessRefactoringServiceResponse inlineSubprocess(InputStream bpmnDocument, String selection) throws IOException {
		return runOperation(bpmnDocument, selection, INLINE);
	}
	
	private SubprocessRefactoringServiceResponse runOperation(File filepath, String selection, String operation) throws IOException {
		// The selection is appended after "?selection=" with no further encoding. For extract it
		// has already been encoded by getSelection.
		return (SubprocessRefactoringServiceResponse)ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/"+operation+".json?selection="+selection, new File[]{filepath}, SubprocessRefactoringServiceResponse.class);
	}
	
	private SubprocessRefactoringServiceResponse runOperation(Document document, String selection, String operation) throws Exception {
		return (SubprocessRefactoringServiceResponse)ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/"+operation+".json?selection="+selection, new Document[]{document}, SubprocessRefactoringServiceResponse.class);
	}
	
	private SubprocessRefactoringServiceResponse runOperation(InputStream bpmnDocument, String selection, String operation) throws IOException {
		return (SubprocessRefactoringServiceResponse)ServiceInvocationUtils.sendRequestToService(getServicesURL()+SERVICE_REST_URL+"/"+operation+".json?selection="+selection, new InputStream[]{bpmnDocument}, SubprocessRefactoringServiceResponse.class);
	}
}
