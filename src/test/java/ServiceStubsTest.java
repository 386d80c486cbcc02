/*
 * Starts BPServicesStandIn once on a free local port and drives every stub operation against it
 * over HTTP. Each test then checks the decoded response against what the server's fixed rules
 * compute from three BPMN files. Inputs vary between File, InputStream and DOM Document, and
 * include a null File and a null stream. The expected numbers below follow from the files' nodes,
 * tasks, flows and lanes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.ibm.bit.bpservices.CapacityPlanningServiceStub;
import com.ibm.bit.bpservices.ControlFlowAnalysisServiceStub;
import com.ibm.bit.bpservices.DifferenceAnalysisServiceStub;
import com.ibm.bit.bpservices.LayoutServiceStub;
import com.ibm.bit.bpservices.PSTServiceStub;
import com.ibm.bit.bpservices.ProcessMatchingServiceStub;
import com.ibm.bit.bpservices.SimilaritySearchStub;
import com.ibm.bit.bpservices.SimulationServiceStub;
import com.ibm.bit.bpservices.SubprocessRefactoringServiceStub;
import com.ibm.bit.bpservices.components.responses.CFAErrorData;
import com.ibm.bit.bpservices.components.responses.CapacityPlanningServiceResponse;
import com.ibm.bit.bpservices.components.responses.ControlFlowAnalysisServiceResponse;
import com.ibm.bit.bpservices.components.responses.FragmentPairBean;
import com.ibm.bit.bpservices.components.responses.LayoutResponse;
import com.ibm.bit.bpservices.components.responses.ProcessPairBean;
import com.ibm.bit.bpservices.components.responses.ServiceLevelEst;
import com.ibm.bit.bpservices.components.responses.SimilaritySearchServiceResponse;
import com.sun.net.httpserver.HttpServer;

/**
 * Each stub operation through ServiceInvocationUtils against the stand-in server in stubs/, with
 * the three kinds of input spread over them.
 */
public class ServiceStubsTest {

	private static HttpServer server;
	private static String url;
	private static final File ORDER = new File("src/test/resources/order.bpmn");
	private static final File CLAIM = new File("src/test/resources/claim.bpmn");
	private static final File NESTED = new File("src/test/resources/nested.bpmn");

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 takes a free port, and the URL is built from the port actually bound; the server
		// routes on the last two path segments after this base.
		server = BPServicesStandIn.start(0);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bpservices";
	}

	@AfterClass
	public static void stopStandIn() {
		server.stop(0);
	}

	@Test
	public void layoutPlacesEachNodeAndBendsEachFlow() throws Exception {
		LayoutResponse response = new LayoutServiceStub(url).layout(ORDER);
		// Node i gets x = 40 + 150 * i, so "ship" at x 340 is the third node (i = 2) of the five
		// in order.bpmn.
		assertEquals(new Rectangle(340, 40, 100, 80), response.getLayout().get("ship"));
		assertEquals(5, response.getLayout().size());
		// f2 runs from node 1 (x 190, right edge 190 + 100 = 290) to ship (x 340), both at centre
		// height 40 + 80 / 2 = 80.
		assertArrayEquals(new int[] {290, 80, 340, 80}, response.getBendpoints().get("f2"));
	}

	@Test
	public void layoutAsImageDrawsADomDocument() throws Exception {
		String image = new LayoutServiceStub(url).layoutAsImage(dom(ORDER)).getImage();
		// Splitting on a tag gives one piece more than its occurrences: five rects for the five
		// nodes, and four lines for the flows whose two ends are both laid out.
		assertEquals(5, image.split("<rect ").length - 1);
		assertEquals(4, image.split("<line ").length - 1);
		// The drawn label is the node's id, so this looks for the node with id invoice.
		assertTrue(image.contains(">invoice</text>"));
	}

	/**
	 * The timeout turns a blocked call into a failure instead of a hang.
	 */
	@Test(timeout = 10000)
	public void layoutAsImageEndsWhenADomDocumentFailsToSerialize() throws Exception {
		Document document = dom(ORDER);
		// A lone high surrogate with no low half, which serializing the document is expected to
		// reject.
		document.getElementsByTagNameNS("*", "task").item(0).setTextContent("Ship \uD800goods");
		String error = new LayoutServiceStub(url).layoutAsImage(document).getError();
		assertNotNull(error);
	}

	@Test
	public void pstAndRpstReturnTheProcess() throws Exception {
		PSTServiceStub stub = new PSTServiceStub(url);
		// Both the PST and RPST operations return the received document unchanged, so its
		// attributes can be read back with XPath.
		assertEquals("Ship goods", xpath(stub.doPST(ORDER).getProcess(), "//*[@id='ship']/@name"));
		assertEquals("Pay claim", xpath(stub.doRPST(new FileInputStream(CLAIM)).getProcess(), "//*[@id='pay']/@name"));
	}

	@Test
	public void controlFlowAnalysisReportsADeadEndOnly() throws Exception {
		ControlFlowAnalysisServiceStub stub = new ControlFlowAnalysisServiceStub(url);
		ControlFlowAnalysisServiceResponse response = stub.doCFA(CLAIM);
		// In claim.bpmn only "pay" is a non-endEvent node that no flow leaves; its one incoming
		// flow c3 comes from "decide".
		assertEquals(1, response.getCfaErrors().size());
		CFAErrorData error = response.getCfaErrors().iterator().next();
		assertEquals(Arrays.asList("pay"), error.getLocation());
		assertEquals(Arrays.asList("c3"), error.getContributingEdge());
		assertEquals(Arrays.asList("decide"), error.getCause());
		assertTrue(error.isDeadlock());
		// Every node of order.bpmn that is not an endEvent has an outgoing flow.
		assertTrue(stub.doCFA(ORDER).getCfaErrors().isEmpty());
	}

	@Test
	public void simulationEstimatesAnHourATask() throws Exception {
		ServiceLevelEst estimate = new SimulationServiceStub(url).simulate(new FileInputStream(ORDER)).getSimResults().get(0);
		assertEquals("order", estimate.getProcName());
		// One hour per task: the process "order" has three tasks, so the estimate is 3, shown as
		// "3h".
		assertEquals("3h", estimate.getFormattedEstimate());
	}

	@Test
	public void capacityPlanningStaffsEachLane() throws Exception {
		CapacityPlanningServiceResponse response = new CapacityPlanningServiceStub(url).optimizeCapacity(ORDER);
		assertEquals("Clerk", response.getSolution().get(0).getResourceName());
		assertEquals(2, response.getSolution().get(0).getStaffLevel());
		assertEquals("Warehouse", response.getSolution().get(1).getResourceName());
		assertEquals(1, response.getSolution().get(1).getStaffLevel());
		// Clerk's lane references two tasks and Warehouse's one, in document order, and objValue
		// is their sum, 2 + 1 = 3.
		assertEquals(3.0, response.getObjValue(), 0);
		assertEquals("3h", response.getSimResults().get(0).getFormattedEstimate());
	}

	@Test
	public void similaritySearchSkipsANullStream() throws Exception {
		// The null entry is expected to be skipped, so two documents arrive and give one pair.
		InputStream[] documents = {new FileInputStream(ORDER), null, new FileInputStream(CLAIM)};
		SimilaritySearchServiceResponse response = new SimilaritySearchStub(url).doSimilaritySearch(documents);
		assertEquals(1, response.getProcesspairs().size());
		FragmentPairBean fragments = response.getProcesspairs().get(0).getFragmentpairs().get(0);
		assertArrayEquals(new String[] {"check", "review"}, fragments.getTasks().get(0));
		// With one shared name, order's three tasks and claim's two give Jaccard 1 / (3 + 2 - 1) =
		// 0.25, completeness 1/3 and quality 1/2.
		assertEquals(0.25, fragments.getJaccard(), 1e-9);
		assertEquals(1.0 / 3, fragments.getCompleteness(), 1e-9);
		assertEquals(0.5, fragments.getQuality(), 1e-9);
	}

	@Test
	public void matchingPairsDomDocuments() throws Exception {
		List<ProcessPairBean> pairs = new ProcessMatchingServiceStub(url).matchProcesses(
				new Document[] {dom(ORDER), dom(CLAIM), dom(NESTED)}).getProcesspairs();
		// Three documents pair as i < j: order-claim, order-nested and claim-nested, in that
		// order.
		assertEquals(3, pairs.size());
		assertEquals(1, pairs.get(0).getFragmentpairs().get(0).getTasks().size());
		assertArrayEquals(new String[] {"check", "review"}, pairs.get(0).getFragmentpairs().get(0).getTasks().get(0));
		// order.bpmn and nested.bpmn share no task name.
		assertTrue(pairs.get(1).getFragmentpairs().get(0).getTasks().isEmpty());
	}

	@Test
	public void differenceAnalysisNamesTheFileOfEachTask() throws Exception {
		// The first file's unshared names come first, then the second's, each with the file name
		// sent in its part.
		assertEquals(Arrays.asList("Ship goods only in order.bpmn", "Send invoice only in order.bpmn", "Pay claim only in claim.bpmn"),
				new DifferenceAnalysisServiceStub(url).analyse(new File[] {ORDER, CLAIM}).getDifferences());
	}

	@Test
	public void extractMovesTheSelectionIntoASubprocess() throws Exception {
		String process = new SubprocessRefactoringServiceStub(url).extractSubprocess(ORDER, new String[] {"check", "ship"}).getProcess();
		assertEquals("sub_ship", xpath(process, "//*[@id='check']/../@id"));
		// f2 joins check and ship, so it moves inside; f1 enters the selection and f3 leaves it,
		// so they are pointed at the new subProcess.
		assertEquals("sub_ship", xpath(process, "//*[@id='f2']/../@id"));
		assertEquals("sub_ship", xpath(process, "//*[@id='f1']/@targetRef"));
		assertEquals("sub_ship", xpath(process, "//*[@id='f3']/@sourceRef"));
	}

	@Test
	public void inlineMovesTheSubprocessOut() throws Exception {
		String process = new SubprocessRefactoringServiceStub(url).inlineSubprocess(new FileInputStream(NESTED), "handle").getProcess();
		assertEquals("nested", xpath(process, "//*[@id='label']/../@id"));
		// pack is the inner node with no incoming inner flow and label the one with no outgoing
		// inner flow, so n1 now ends at pack and n2 now starts at label.
		assertEquals("pack", xpath(process, "//*[@id='n1']/@targetRef"));
		assertEquals("label", xpath(process, "//*[@id='n2']/@sourceRef"));
		assertEquals("0", xpath(process, "count(//*[@id='handle'])"));
	}

	@Test
	public void nullFileSendsNoPartAndTheReplyCarriesTheError() throws Exception {
		// The server receives no document and still answers with status 200, carrying the message
		// in error.
		assertEquals("no BPMN document received", new PSTServiceStub(url).doPST((File) null).getError());
	}

	private static Document dom(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness gives the elements local names, which the getElementsByTagNameNS
		// lookup for "task" needs.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(file);
	}

	private static String xpath(String xml, String expression) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		// Evaluated as a string: no match gives "", and count() gives "0" when the node is gone.
		return XPathFactory.newInstance().newXPath().evaluate(expression, document);
	}
}
