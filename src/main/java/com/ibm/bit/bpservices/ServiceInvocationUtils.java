/*
 * Turns BPMN inputs of three kinds into one multipart/form-data POST and maps the JSON reply onto
 * a class the caller chooses. The package-level overloads reduce their input to parallel lists of
 * streams and part file names. Files are opened, DOM documents are serialized through pipes on
 * helper threads, and streams pass through unchanged; random names are used where no real name
 * exists. All overloads end in the private list-based sendRequestToService, which writes the parts
 * and passes the reply to transformJSONToJava. transformResponseToJSONString works in the other
 * direction.
 */
package com.ibm.bit.bpservices;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.w3c.dom.Document;

public class ServiceInvocationUtils {

    /**
     * Null entries are dropped, so indices stay contiguous and the two lists stay the same size.
     * Each part's filename is File.getName(). The files are opened here and closed after the reply
     * is parsed, or when the request fails.
     */
    static Object sendRequestToService (String uri, File [] bpmnDocuments, Class _class) throws IOException {
    	List<InputStream> bpmnInputStreams = new ArrayList<InputStream>();
    	List<String> bpmnProcessNames = new ArrayList<String>();
    	try {
	    	for (int i=0; i<bpmnDocuments.length; i++) {
	    		if (bpmnDocuments[i] != null) {
	    			bpmnInputStreams.add(new FileInputStream(bpmnDocuments[i]));
	    			bpmnProcessNames.add(bpmnDocuments[i].getName());
	    		}
	    	}
	    	Object result = sendRequestToService(uri, bpmnInputStreams, bpmnProcessNames, _class);
	    	return result;
    	} finally {
	    	for (InputStream is: bpmnInputStreams) {
	    		is.close();
	    	}
    	}
    }

    /**
     * One name is generated per document before serialization starts, so both arrays have the same
     * length.
     */
    static Object sendRequestToService (String uri, Document [] bpmnDocuments, Class _class) throws IOException {
    	String [] bpmnProcessNames = createRandomProcessNames(bpmnDocuments);
    	Object result = sendRequestToService(uri, bpmnDocuments, bpmnProcessNames, _class);
    	return result;
    }

    /**
     * Arrays.asList keeps null entries, so a null stream still gets a name and the two lists stay
     * equal in size. The null entry is skipped when the body is written.
     */
    static Object sendRequestToService (String uri, InputStream [] bpmnDocuments, Class _class) throws IOException {
    	String [] bpmnProcessNames = createRandomProcessNames(bpmnDocuments);
    	Object result = sendRequestToService(uri, Arrays.asList(bpmnDocuments), Arrays.asList(bpmnProcessNames), _class);
    	return result;
    }

    /**
     * Each document gets its own pipe and writer thread. The read end is added to the list before
     * its thread starts, so list order matches array order.
     */
    static Object sendRequestToService (String uri, Document [] bpmnDocuments, String [] bpmnProcessNames, Class _class) throws IOException {
		List<InputStream> is = new ArrayList<InputStream>();
		for (int idx=0; idx<bpmnDocuments.length; ++idx) {
		    final Document bpmnDocument = bpmnDocuments[idx];
		    try {
		        TransformerFactory xformFactory	= TransformerFactory.newInstance();
		        final Transformer idTransform = xformFactory.newTransformer();
		        final Source input = new DOMSource(bpmnDocument);
		        final PipedInputStream targetInputStream = new PipedInputStream();
		        final PipedOutputStream pos = new PipedOutputStream(targetInputStream);
		        final Result output = new StreamResult(pos);
		        is.add(targetInputStream);
		        // serialize the DOM tree on a separate thread so the pipe can be read while it is written
		        (new Thread () {
		        	public void run () {
				        try {
		        			try {
		        				idTransform.transform(input, output);
		        			} finally {
		        				// Closing the write end, also after a failed transform, is what gives
		        				// the reader end-of-stream. Without it the upload loop would keep
		        				// waiting for bytes.
		        				pos.close();
		        			}
		        		} catch (Exception e) {
		        			e.printStackTrace();
		        		}
		        	}
		        }).start();
		    } catch (Exception e) {
		        throw new Error("cannot serialize DOM tree");
		    }
		}
    	try {
	    	Object result = sendRequestToService(uri, is, Arrays.asList(bpmnProcessNames), _class);
	    	return result;
    	} finally {
	    	for (InputStream stream: is) {
	    		stream.close();
	    	}
    	}
    }

	/**
	 * Builds one name per input as "_" followed by a signed random long, so a name can read like
	 * "_-42". Only the length of the input array is used. The generator is seeded from the clock,
	 * so two calls in the same millisecond produce the same names.
	 */
	private static String [] createRandomProcessNames (Object [] objects) {
		String [] result = new String [objects.length];
    	Random r = new Random(System.currentTimeMillis());
    	for (int i=0; i<objects.length; ++i) {
    		result[i] = "_"+r.nextLong();
    	}
    	return result;
	}

    /**
     * Serializes a response to a UTF-8 JSON string and does not throw on a marshaling IOException.
     * On failure it returns a fixed error object keyed by the class's simple name with its first
     * letter lowercased, so a LayoutResponse yields {"layoutResponse":{"error": "JSON marshaling
     * error"}}.
     */
    public static String transformResponseToJSONString (Object response) {
        String responseString;
        try {
	        ObjectMapper mapper = new ObjectMapper();
	    	ByteArrayOutputStream os = new ByteArrayOutputStream();
	    	JsonGenerator jg = mapper.getJsonFactory().createJsonGenerator(os, JsonEncoding.UTF8);
	    	jg.disableFeature(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
	    	mapper.writeValue(jg, response);
	    	responseString = os.toString("UTF-8");
        } catch (IOException e) {
        	e.printStackTrace();
        	String responseClassName= response.getClass().getSimpleName();
        	responseClassName = responseClassName.substring(0,1).toLowerCase()+responseClassName.substring(1);
	    	responseString = "{\""+responseClassName+"\":{\"error\": \"JSON marshaling error\"}}";
        }
    	return responseString;
    }

    /**
     * Reads one JSON value from the payload and binds it to the given class. The parser is told
     * not to close the payload, which keeps the stream under the caller's control;
     * sendRequestToService closes it in its finally block.
     */
    public static Object transformJSONToJava (Class _class, InputStream payload) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
    	JsonParser jp = mapper.getJsonFactory().createJsonParser(payload);
    	jp.disableFeature(JsonParser.Feature.AUTO_CLOSE_SOURCE);
    	return mapper.readValue(jp, TypeFactory.fromType(_class));
    }

    /**
     * Returns null without contacting the server when either list is null or the sizes differ,
     * because part i takes its file name from name i.
     */
    private static Object sendRequestToService (String uri, List<InputStream> bpmnInputStreams, List<String> bpmnProcessNames, Class _class) throws IOException {
		if (bpmnInputStreams == null || bpmnProcessNames == null || bpmnInputStreams.size() != bpmnProcessNames.size()) {
			return null;
		}

		final String attachmentName = "file-";
		// Each delimiter line puts two dashes before the boundary, so parts begin with
		// "----boundary--" and the body ends with "----boundary----". The same value goes into the
		// Content-Type header, and the two must agree.
		final String boundary = "--boundary--";
		final String lineEnd = "\r\n";
		InputStream in = null;

		URL url = new URL(uri);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	    conn.setDoInput(true);
	    conn.setDoOutput(true);
	    conn.setUseCaches(false);
	    // Both timeouts are in milliseconds: 3240000 ms is 54 minutes for the connect and the same
	    // again for each read.
	    conn.setConnectTimeout(3240000);
	    conn.setReadTimeout(3240000);
	    conn.setRequestMethod("POST");
	    conn.setRequestProperty("Connection", "Keep-Alive");
	    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

	    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
	    try {
		    boolean partWritten = false;
		    for (int i=0; i<bpmnInputStreams.size(); i++) {
		    	if (bpmnInputStreams.get(i) != null) {
				    dos.writeBytes("--" + boundary + lineEnd);
				    dos.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + i +"\";" +
				    					" filename=\"" + bpmnProcessNames.get(i) + "\"" + lineEnd);
				    dos.writeBytes(lineEnd);
					// Copies the stream in 4 KB chunks until read returns -1. For a serialized DOM
					// this waits on the writer thread until that thread closes its end of the
					// pipe.
					byte[] buf = new byte[4096];
					int count = 0;
					while ((count = bpmnInputStreams.get(i).read(buf)) != -1) {
						dos.write(buf, 0, count);
					}
					dos.writeBytes(lineEnd);
					partWritten = true;
		    	}
		    }
		    // When no part was written the body stays empty and no closing delimiter is sent.
		    if (partWritten) {
		    	dos.writeBytes("--" + boundary + "--" + lineEnd);
		    }
			dos.flush();
			// The body must be complete and closed before getInputStream, which sends it and waits
			// for the status and the reply.
			dos.close();
			in = conn.getInputStream();
			Object result = transformJSONToJava(_class, in);
			return result;
	    } catch (IOException e) {
	    	// A failed upload, an error status or an unreadable reply releases the connection.
	    	conn.disconnect();
	    	throw e;
	    } finally {
	    	dos.close();
	    	if (in != null) {
	    		in.close();
	    	}
	    }
    }
}
