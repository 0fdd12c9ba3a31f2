/*
 * Tests ServerControl against the back-end replacement. A bare action name goes to the project
 * server. A request built from a URL carries the project and airport code in its head and gets
 * cells filtered by airport. A request keeps its own action after another is built. The reply code
 * sets isContinue, and an unknown action or an unreachable proxy sets the exception.
 */
package zenlano.sdk.serverApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Server;
import zenlano.kit.MyApplication;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class ServerControlTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void bareActionGoesToTheProjectServer() {
		ServerResult sr = Server.send(new ServerControl("AdvertiseGet", "boardPlace", "1"));
		assertNull(sr.exception);
		assertTrue(sr.isContinue);
		// With boardPlace 1, the replacement answers with exactly one board.
		assertEquals(1, sr.bodyData.optJSONArray("boardList").length());
	}

	@Test
	public void urlCallCarriesProjectAndAirportInTheHead() throws Exception {
		// createSendJson copies this static into head.airportCode, as the assertion below shows.
		MyApplication.code = "SHA";
		JSONObject json = ServerControl.createSendJson("http://203.0.113.10:18090/JCTApi/HomePageList");
		JSONObject head = json.getJSONObject("head");
		assertEquals("jct", head.getString("project"));
		assertEquals("SHA", head.getString("airportCode"));

		ServerResult sr = Server.send(new ServerControl(json));
		assertTrue(sr.isContinue);
		JSONArray cells = sr.bodyData.getJSONArray("resultList");
		String actions = cells.toString();
		assertTrue(actions.contains("上海"));
		// With airport SHA, the cells contain 上海 and no 北京, so the answer follows the airportCode
		// in the head.
		assertFalse(actions.contains("北京"));
	}

	@Test
	public void eachRequestGoesToTheCallItWasBuiltFor() {
		ServerControl ads = new ServerControl("AdvertiseGet", "boardPlace", "1");
		// Building a second control must not change where the first one is sent.
		new ServerControl("HomePageList");
		assertEquals(1, Server.send(ads).bodyData.optJSONArray("boardList").length());
	}

	@Test
	public void replyCodeDecidesIsContinue() {
		ServerResult sr = Server.send(new ServerControl("AdvertiseGet"));
		assertNull(sr.exception);
		// Without boardPlace the reply code is "1", so isContinue is false while exception stays
		// null: a refusal in the reply is not an exception.
		assertFalse(sr.isContinue);
		assertEquals("1", sr.bodyData.optString("code"));
	}

	@Test
	public void refusedOrUnreachableCallSetsTheException() {
		assertNotNull(Server.send(new ServerControl("noSuchCall")).exception);

		String port = System.getProperty("http.proxyPort");
		// Nothing answers on port 1, so the call cannot reach the server. The old value is
		// restored in finally so later tests reach the replacement again.
		System.setProperty("http.proxyPort", "1");
		try {
			ServerResult sr = Server.send(new ServerControl("AdvertiseGet", "boardPlace", "0"));
			assertNotNull(sr.exception);
			assertFalse(sr.isContinue);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
