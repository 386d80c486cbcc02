/*
 * Checks both directions of the JSON mapping in ServiceInvocationUtils: one test writes a
 * simulation response and an unmarshallable bean, and the other reads a capacity-planning payload
 * from a stream it watches for close().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.util.Arrays;

import org.junit.Test;

import com.ibm.bit.bpservices.ServiceInvocationUtils;
import com.ibm.bit.bpservices.components.responses.CapacityPlanningServiceResponse;
import com.ibm.bit.bpservices.components.responses.ServiceLevelEst;
import com.ibm.bit.bpservices.components.responses.SimulationServiceResponse;

/**
 * The JSON mapping of ServiceInvocationUtils, both ways.
 */
public class ServiceInvocationUtilsTest {

	@Test
	public void responseIsWrittenAsJsonOrAsItsErrorObject() {
		ServiceLevelEst estimate = new ServiceLevelEst();
		estimate.setSlType("P_ON_TIME");
		estimate.setEstimate(0.5);
		SimulationServiceResponse response = new SimulationServiceResponse();
		response.setData(Arrays.asList(estimate));
		String json = ServiceInvocationUtils.transformResponseToJSONString(response);
		// The raw slType P_ON_TIME and the estimate 0.5 are expected to be written out in display
		// form, "% ON TIME" and "50%".
		assertTrue(json, json.contains("\"slType\":\"% ON TIME\""));
		assertTrue(json, json.contains("\"formattedEstimate\":\"50%\""));
		// A bare ServiceLevelEst is expected to fail marshalling; the call then returns a fixed
		// error object keyed by the class name with a lower-case first letter, instead of
		// throwing.
		assertEquals("{\"serviceLevelEst\":{\"error\": \"JSON marshaling error\"}}",
				ServiceInvocationUtils.transformResponseToJSONString(new ServiceLevelEst()));
	}

	@Test
	public void jsonIsReadIntoTheResponseAndThePayloadLeftOpen() throws Exception {
		// A one-element array lets the anonymous subclass record the close() call from inside its
		// body.
		final boolean[] closed = {false};
		FilterInputStream payload = new FilterInputStream(new ByteArrayInputStream((
				"{\"simResults\":[{\"procName\":\"order\",\"slType\":\"AVERAGE CYCLE TIME\",\"estimate\":2.0}],"
				+ "\"solution\":[{\"resourceName\":\"Clerk\",\"staffLevel\":2}],\"objValue\":2.0,\"error\":null}").getBytes("UTF-8"))) {
			// Overrides close() only to record the call, so the final assertion can show that
			// transformJSONToJava leaves the caller's stream open.
			public void close() {
				closed[0] = true;
			}
		};
		CapacityPlanningServiceResponse response = (CapacityPlanningServiceResponse)
				ServiceInvocationUtils.transformJSONToJava(CapacityPlanningServiceResponse.class, payload);
		// An AVERAGE CYCLE TIME estimate of 2.0 is formatted as "2h".
		assertEquals("2h", response.getSimResults().get(0).getFormattedEstimate());
		assertEquals(2, response.getSolution().get(0).getStaffLevel());
		assertFalse(closed[0]);
	}
}
