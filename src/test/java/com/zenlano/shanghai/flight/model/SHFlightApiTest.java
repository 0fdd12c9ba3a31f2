/*
 * Plain JUnit checks that SHFlightApi turns JSON into its models. Fields are copied as strings, a
 * missing string field reads as "", and a missing list reads as an empty list.
 */
package com.zenlano.shanghai.flight.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SHFlightApiTest {

	@Test
	public void airportListKeepsOrderAndAbsentListIsEmpty() throws Exception {
		// org.json accepts unquoted keys and single-quoted strings, which keeps the fixtures
		// short.
		SHAirportListMode mode = SHFlightApi.airportList(new JSONObject(
				"{version:'3',airportList:[{code:'PEK',portName:'北京首都',searchStr:'beijing',firstLetter:'B',isHot:'1'},{code:'SHA',portName:'上海虹桥'}]}"));
		assertEquals("3", mode.version);
		assertEquals(2, mode.airportList.size());
		assertEquals("PEK", mode.airportList.get(0).code);
		assertEquals("B", mode.airportList.get(0).firstLetter);
		// The second airport has no isHot key, so it reads as the empty string rather than null.
		assertEquals("", mode.airportList.get(1).isHot);

		// Even a JSON object with no keys yields a usable, empty airport list.
		assertTrue(SHFlightApi.airportList(new JSONObject()).airportList.isEmpty());
	}

	@Test
	public void flightSearchReadsEachFlight() throws Exception {
		SHFlightListMode mode = SHFlightApi.flightSearch(new JSONObject(
				"{flightList:[{flightID:'7',flightNumber:'CA1501',startDrome:'北京',arriveDrome:'上海',status:'计划',wayStopDrome:'济南'}]}"));
		SHFlightListMode.FlightListBean bean = mode.flightList.get(0);
		assertEquals("7", bean.flightID);
		assertEquals("CA1501", bean.flightNumber);
		assertEquals("济南", bean.wayStopDrome);
		assertTrue(SHFlightApi.flightSearch(new JSONObject()).flightList.isEmpty());
	}
}
