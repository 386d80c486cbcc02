import java.io.File;

import com.ibm.bit.bpservices.ControlFlowAnalysisServiceStub;
import com.ibm.bit.bpservices.LayoutServiceStub;
import com.ibm.bit.bpservices.ServiceInvocationUtils;
import com.ibm.bit.bpservices.SimilaritySearchStub;

/**
 * Lays out the first BPMN file, runs control flow analysis on it and similarity search on all the
 * files, and prints each response as JSON. Arguments: the services URL, then the BPMN files.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String servicesURL = args[0];
		File[] files = new File[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			files[i - 1] = new File(args[i]);
		}
		System.out.println(ServiceInvocationUtils.transformResponseToJSONString(new LayoutServiceStub(servicesURL).layout(files[0])));
		System.out.println(ServiceInvocationUtils.transformResponseToJSONString(new ControlFlowAnalysisServiceStub(servicesURL).doCFA(files[0])));
		System.out.println(ServiceInvocationUtils.transformResponseToJSONString(new SimilaritySearchStub(servicesURL).doSimilaritySearch(files)));
	}
}
