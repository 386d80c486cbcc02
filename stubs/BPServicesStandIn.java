/*
 * Stand-in for the business-process services server, which is not to be had here. It serves the
 * REST endpoints that the stubs post to, reads the BPMN documents of the multipart request and
 * answers each endpoint with the project's own response class, computed by one small rule from
 * the documents received: a row layout, the documents echoed back, dead ends, one hour per task,
 * tasks per lane, shared task names, and moving nodes into or out of a subProcess. It computes
 * none of the real layout, structure-tree, control flow analysis, simulation, capacity planning
 * or matching algorithms. Used by the tests and the README's example.
 */

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.bit.bpservices.ServiceInvocationUtils;
import com.ibm.bit.bpservices.components.responses.BPMNProcessResponse;
import com.ibm.bit.bpservices.components.responses.BPServiceResponse;
import com.ibm.bit.bpservices.components.responses.CFAErrorData;
import com.ibm.bit.bpservices.components.responses.CapacityPlanningServiceResponse;
import com.ibm.bit.bpservices.components.responses.ControlFlowAnalysisServiceResponse;
import com.ibm.bit.bpservices.components.responses.DifferenceAnalysisServiceResponse;
import com.ibm.bit.bpservices.components.responses.FragmentPairBean;
import com.ibm.bit.bpservices.components.responses.ImageResponse;
import com.ibm.bit.bpservices.components.responses.LayoutResponse;
import com.ibm.bit.bpservices.components.responses.ProcessMatchingServiceResponse;
import com.ibm.bit.bpservices.components.responses.ProcessPairBean;
import com.ibm.bit.bpservices.components.responses.ServiceLevelEst;
import com.ibm.bit.bpservices.components.responses.SimilaritySearchServiceResponse;
import com.ibm.bit.bpservices.components.responses.SimulationServiceResponse;
import com.ibm.bit.bpservices.components.responses.StaffLevels;
import com.ibm.bit.bpservices.components.responses.SubprocessRefactoringServiceResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BPServicesStandIn {

	/**
	 * Listens on 127.0.0.1 at the port given as the first argument, 8080 when none is given.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("stand-in listening on http://127.0.0.1:" + port + "/bpservices");
	}

	/**
	 * Starts the stand-in on 127.0.0.1; port 0 takes a free one, which the returned server's
	 * getAddress() tells.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BPServicesStandIn::handle);
		server.start();
		return server;
	}

	/**
	 * One BPMN document of the request, with the nodes and flows read from it.
	 */
	private static class Bpmn {
		String name;
		Document document;
		List<Element> nodes = new ArrayList<Element>();
		List<Element> flows = new ArrayList<Element>();
		/** task name to the id of the first task with that name, in document order */
		Map<String, String> tasks = new LinkedHashMap<String, String>();

		Bpmn(String name, Document document) {
			this.name = name;
			this.document = document;
			for (Element element : elements(document.getDocumentElement())) {
				String kind = element.getLocalName();
				if (kind.equals("sequenceFlow")) {
					flows.add(element);
				} else if (!element.getAttribute("id").isEmpty() && (isTask(element) || kind.endsWith("Event")
						|| kind.endsWith("Gateway") || kind.equals("subProcess"))) {
					nodes.add(element);
					if (isTask(element) && !tasks.containsKey(element.getAttribute("name"))) {
						tasks.put(element.getAttribute("name"), element.getAttribute("id"));
					}
				}
			}
		}

		Element byId(String id) {
			for (Element element : elements(document.getDocumentElement())) {
				if (element.getAttribute("id").equals(id)) {
					return element;
				}
			}
			throw new IllegalArgumentException("no element with id " + id + " in " + name);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String operation = path.length < 2 ? "" : path[path.length - 2] + "/" + path[path.length - 1];
		BPServiceResponse response = newResponse(operation);
		if (response == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		try {
			List<Bpmn> documents = readDocuments(exchange);
			if (documents.isEmpty()) {
				throw new IllegalArgumentException("no BPMN document received");
			}
			answer(operation, response, documents, selection(exchange.getRequestURI().getRawQuery()));
		} catch (IllegalArgumentException e) {
			response.setError(e.getMessage());
		}
		byte[] json = ServiceInvocationUtils.transformResponseToJSONString(response).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, json.length);
		OutputStream body = exchange.getResponseBody();
		body.write(json);
		body.close();
	}

	private static BPServiceResponse newResponse(String operation) {
		switch (operation) {
		case "layout/bpmn.json": return new LayoutResponse();
		case "layout/image.json": return new ImageResponse();
		case "pst/pst.json": case "pst/rpst.json": return new BPMNProcessResponse();
		case "cfa/cfa.json": return new ControlFlowAnalysisServiceResponse();
		case "simul/simul.json": return new SimulationServiceResponse();
		case "cp/cp.json": return new CapacityPlanningServiceResponse();
		case "similaritysearch/similaritysearch.json": return new SimilaritySearchServiceResponse();
		case "matching/match.json": return new ProcessMatchingServiceResponse();
		case "analysis/analyse.json": return new DifferenceAnalysisServiceResponse();
		case "subprocess/extract.json": case "subprocess/inline.json": return new SubprocessRefactoringServiceResponse();
		default: return null;
		}
	}

	private static void answer(String operation, BPServiceResponse response, List<Bpmn> documents, String selection) {
		Bpmn first = documents.get(0);
		switch (operation) {
		case "layout/bpmn.json":
			Map<String, Rectangle> layout = layout(first);
			((LayoutResponse) response).setLayout(layout);
			((LayoutResponse) response).setBendpoints(bendpoints(first, layout));
			break;
		case "layout/image.json":
			((ImageResponse) response).setImage(svg(first));
			break;
		case "pst/pst.json": case "pst/rpst.json":
			((BPMNProcessResponse) response).setProcess(text(first.document));
			break;
		case "cfa/cfa.json":
			((ControlFlowAnalysisServiceResponse) response).setCfaErrors(deadEnds(first));
			break;
		case "simul/simul.json":
			((SimulationServiceResponse) response).setData(estimates(first));
			break;
		case "cp/cp.json":
			CapacityPlanningServiceResponse plan = (CapacityPlanningServiceResponse) response;
			plan.setData(estimates(first));
			plan.setSolution(staffLevels(first));
			for (StaffLevels level : plan.getSolution()) {
				plan.setObjValue(plan.getObjValue() + level.getStaffLevel());
			}
			break;
		case "similaritysearch/similaritysearch.json": case "matching/match.json":
			((SimilaritySearchServiceResponse) response).setProcesspairs(pairs(documents));
			break;
		case "analysis/analyse.json":
			((DifferenceAnalysisServiceResponse) response).setDifferences(differences(documents));
			break;
		case "subprocess/extract.json":
			extract(first, selection.split(","));
			((BPMNProcessResponse) response).setProcess(text(first.document));
			break;
		case "subprocess/inline.json":
			inline(first, selection);
			((BPMNProcessResponse) response).setProcess(text(first.document));
			break;
		}
	}

	/**
	 * Node i in document order gets Rectangle(40+150*i, 40, 100, 80).
	 */
	private static Map<String, Rectangle> layout(Bpmn bpmn) {
		Map<String, Rectangle> layout = new LinkedHashMap<String, Rectangle>();
		for (int i = 0; i < bpmn.nodes.size(); i++) {
			layout.put(bpmn.nodes.get(i).getAttribute("id"), new Rectangle(40 + 150 * i, 40, 100, 80));
		}
		return layout;
	}

	private static String svg(Bpmn bpmn) {
		Map<String, Rectangle> layout = layout(bpmn);
		StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\""
				+ (80 + 150 * layout.size()) + "\" height=\"160\">\n");
		for (Map.Entry<String, Rectangle> node : layout.entrySet()) {
			Rectangle r = node.getValue();
			svg.append("<rect x=\"" + r.x + "\" y=\"" + r.y + "\" width=\"" + r.width + "\" height=\"" + r.height
					+ "\" fill=\"none\" stroke=\"black\"/><text x=\"" + (r.x + 5) + "\" y=\"" + (int) r.getCenterY() + "\">"
					+ node.getKey() + "</text>\n");
		}
		for (int[] line : bendpoints(bpmn, layout).values()) {
			svg.append("<line x1=\"" + line[0] + "\" y1=\"" + line[1] + "\" x2=\"" + line[2] + "\" y2=\"" + line[3]
					+ "\" stroke=\"black\"/>\n");
		}
		return svg.append("</svg>\n").toString();
	}

	/**
	 * Each flow between two laid out nodes, from the source's right edge to the target's left
	 * edge, both at their centre height.
	 */
	private static Map<String, int[]> bendpoints(Bpmn bpmn, Map<String, Rectangle> layout) {
		Map<String, int[]> bendpoints = new LinkedHashMap<String, int[]>();
		for (Element flow : bpmn.flows) {
			Rectangle source = layout.get(flow.getAttribute("sourceRef"));
			Rectangle target = layout.get(flow.getAttribute("targetRef"));
			if (source != null && target != null) {
				bendpoints.put(flow.getAttribute("id"), new int[] {source.x + source.width, (int) source.getCenterY(),
						target.x, (int) target.getCenterY()});
			}
		}
		return bendpoints;
	}

	/**
	 * One finding for each node, other than an endEvent, that no flow leaves.
	 */
	private static List<CFAErrorData> deadEnds(Bpmn bpmn) {
		List<CFAErrorData> errors = new ArrayList<CFAErrorData>();
		for (Element node : bpmn.nodes) {
			String id = node.getAttribute("id");
			if (node.getLocalName().equals("endEvent") || !flowsAt(bpmn.flows, "sourceRef", id).isEmpty()) {
				continue;
			}
			List<String> edges = new ArrayList<String>();
			List<String> causes = new ArrayList<String>();
			for (Element flow : flowsAt(bpmn.flows, "targetRef", id)) {
				edges.add(flow.getAttribute("id"));
				causes.add(flow.getAttribute("sourceRef"));
			}
			errors.add(new CFAErrorData(Collections.singletonList(id), causes, edges,
					id + " has no outgoing sequence flow", true, false));
		}
		return errors;
	}

	private static List<Element> flowsAt(List<Element> flows, String end, String id) {
		List<Element> result = new ArrayList<Element>();
		for (Element flow : flows) {
			if (flow.getAttribute(end).equals(id)) {
				result.add(flow);
			}
		}
		return result;
	}

	/**
	 * One average cycle time per process: an hour for each of its tasks.
	 */
	private static List<ServiceLevelEst> estimates(Bpmn bpmn) {
		List<ServiceLevelEst> estimates = new ArrayList<ServiceLevelEst>();
		for (Element process : elements(bpmn.document.getDocumentElement())) {
			if (process.getLocalName().equals("process")) {
				int tasks = 0;
				for (Element element : elements(process)) {
					tasks += isTask(element) ? 1 : 0;
				}
				ServiceLevelEst estimate = new ServiceLevelEst();
				estimate.setProcName(process.getAttribute("id"));
				estimate.setSlType("AVERAGE_CYCLE_TIME");
				estimate.setEstimate(tasks);
				estimate.setStartInterval(0);
				estimate.setEndInterval(tasks);
				estimates.add(estimate);
			}
		}
		return estimates;
	}

	/**
	 * One staff level per lane: the number of its flowNodeRefs that name a task.
	 */
	private static List<StaffLevels> staffLevels(Bpmn bpmn) {
		List<StaffLevels> levels = new ArrayList<StaffLevels>();
		for (Element lane : elements(bpmn.document.getDocumentElement())) {
			if (lane.getLocalName().equals("lane")) {
				StaffLevels level = new StaffLevels();
				level.setResourceName(lane.getAttribute("name"));
				for (Element ref : elements(lane)) {
					if (ref.getLocalName().equals("flowNodeRef") && bpmn.tasks.containsValue(ref.getTextContent().trim())) {
						level.setStaffLevel(level.getStaffLevel() + 1);
					}
				}
				levels.add(level);
			}
		}
		return levels;
	}

	/**
	 * One pair for each two documents, matched on the names of their tasks.
	 */
	private static List<ProcessPairBean> pairs(List<Bpmn> documents) {
		List<ProcessPairBean> pairs = new ArrayList<ProcessPairBean>();
		for (int i = 0; i < documents.size(); i++) {
			for (int j = i + 1; j < documents.size(); j++) {
				Map<String, String> tasks1 = documents.get(i).tasks;
				Map<String, String> tasks2 = documents.get(j).tasks;
				Vector<String[]> matches = new Vector<String[]>();
				for (Map.Entry<String, String> task : tasks1.entrySet()) {
					if (tasks2.containsKey(task.getKey())) {
						matches.add(new String[] {task.getValue(), tasks2.get(task.getKey())});
					}
				}
				double shared = matches.size();
				FragmentPairBean fragments = new FragmentPairBean();
				fragments.setTasks(matches);
				fragments.setJaccard(shared / (tasks1.size() + tasks2.size() - shared));
				fragments.setCompleteness(shared / tasks1.size());
				fragments.setQuality(shared / tasks2.size());
				fragments.setCombined((fragments.getJaccard() + fragments.getCompleteness() + fragments.getQuality()) / 3);
				ProcessPairBean pair = new ProcessPairBean();
				pair.setProcess1name(documents.get(i).name);
				pair.setProcess2name(documents.get(j).name);
				pair.setFragmentpairs(Arrays.asList(fragments));
				pairs.add(pair);
			}
		}
		return pairs;
	}

	/**
	 * For each document after the first, the task names that only one of the two has.
	 */
	private static List<String> differences(List<Bpmn> documents) {
		List<String> differences = new ArrayList<String>();
		Bpmn first = documents.get(0);
		for (Bpmn other : documents.subList(1, documents.size())) {
			for (Bpmn[] pair : new Bpmn[][] {{first, other}, {other, first}}) {
				for (String name : pair[0].tasks.keySet()) {
					if (!pair[1].tasks.containsKey(name)) {
						differences.add(name + " only in " + pair[0].name);
					}
				}
			}
		}
		return differences;
	}

	/**
	 * Moves the selected nodes, and the flows between two of them, into a new subProcess that
	 * takes their place in the first one's parent; the flows across its border are pointed at it.
	 */
	private static void extract(Bpmn bpmn, String[] ids) {
		List<String> selected = Arrays.asList(ids);
		Element firstNode = bpmn.byId(ids[0]);
		Element sub = bpmn.document.createElementNS(firstNode.getNamespaceURI(),
				(firstNode.getPrefix() == null ? "" : firstNode.getPrefix() + ":") + "subProcess");
		sub.setAttribute("id", "sub_" + ids[0]);
		firstNode.getParentNode().insertBefore(sub, firstNode);
		for (String id : ids) {
			sub.appendChild(bpmn.byId(id));
		}
		for (Element flow : bpmn.flows) {
			boolean from = selected.contains(flow.getAttribute("sourceRef"));
			boolean to = selected.contains(flow.getAttribute("targetRef"));
			if (from && to) {
				sub.appendChild(flow);
			} else if (to) {
				flow.setAttribute("targetRef", sub.getAttribute("id"));
			} else if (from) {
				flow.setAttribute("sourceRef", sub.getAttribute("id"));
			}
		}
	}

	/**
	 * Moves the subProcess's children to its parent and removes it; the flows that ended at it
	 * now end at its inner node with no incoming inner flow, and those that left it leave from
	 * its inner node with no outgoing inner flow.
	 */
	private static void inline(Bpmn bpmn, String id) {
		Element sub = bpmn.byId(id);
		if (!sub.getLocalName().equals("subProcess")) {
			throw new IllegalArgumentException(id + " is not a subProcess in " + bpmn.name);
		}
		String entry = null;
		String exit = null;
		List<Element> inner = new ArrayList<Element>();
		for (Element flow : bpmn.flows) {
			if (flow.getParentNode() == sub) {
				inner.add(flow);
			}
		}
		for (Element node : bpmn.nodes) {
			if (node.getParentNode() == sub) {
				String nodeId = node.getAttribute("id");
				entry = entry == null && flowsAt(inner, "targetRef", nodeId).isEmpty() ? nodeId : entry;
				exit = exit == null && flowsAt(inner, "sourceRef", nodeId).isEmpty() ? nodeId : exit;
			}
		}
		while (sub.getFirstChild() != null) {
			sub.getParentNode().insertBefore(sub.getFirstChild(), sub);
		}
		sub.getParentNode().removeChild(sub);
		for (Element flow : bpmn.flows) {
			if (flow.getAttribute("targetRef").equals(id)) {
				flow.setAttribute("targetRef", entry);
			}
			if (flow.getAttribute("sourceRef").equals(id)) {
				flow.setAttribute("sourceRef", exit);
			}
		}
	}

	private static boolean isTask(Element element) {
		return element.getLocalName().endsWith("Task") || element.getLocalName().endsWith("task");
	}

	/**
	 * The element's descendants, in document order.
	 */
	private static List<Element> elements(Element root) {
		List<Element> result = new ArrayList<Element>();
		NodeList all = root.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < all.getLength(); i++) {
			result.add((Element) all.item(i));
		}
		return result;
	}

	private static String text(Document document) {
		try {
			StringWriter text = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(text));
			return text.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String selection(String query) throws UnsupportedEncodingException {
		Matcher matcher = Pattern.compile("(?:^|&)selection=([^&]*)").matcher(query == null ? "" : query);
		return matcher.find() ? URLDecoder.decode(matcher.group(1), "UTF-8") : "";
	}

	/**
	 * Reads the multipart body as ServiceInvocationUtils writes it: the boundary from the
	 * Content-Type header, the file name from each part's Content-Disposition.
	 */
	private static List<Bpmn> readDocuments(HttpExchange exchange) throws IOException {
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String delimiter = "\r\n--" + contentType.replaceFirst(".*boundary=", "");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int count; (count = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, count);
		}
		// ISO-8859-1 maps each byte to one char, so a part's text gives back its bytes unchanged.
		String body = "\r\n" + bytes.toString("ISO-8859-1");
		List<Bpmn> documents = new ArrayList<Bpmn>();
		for (String part : body.split(Pattern.quote(delimiter))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			if (!part.startsWith("\r\n") || headersEnd < 0) {
				continue;
			}
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headersEnd));
			String name = fileName.find() ? fileName.group(1) : "";
			byte[] content = part.substring(headersEnd + 4).getBytes("ISO-8859-1");
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				documents.add(new Bpmn(name, factory.newDocumentBuilder().parse(new ByteArrayInputStream(content))));
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot parse the BPMN document " + name + ": " + e.getMessage());
			}
		}
		return documents;
	}
}
