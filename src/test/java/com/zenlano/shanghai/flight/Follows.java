package com.zenlano.shanghai.flight;

import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.flight.model.SHFlightAttentionListMode;

import testutil.Server;
import zenlano.sdk.serverApi.ServerControl;

/** This device's followed flights on the replacement (it keeps them across tests). */
class Follows {

	/** Unfollows every flight, so a test starts with none. */
	static void clear() {
		SHFlightAttentionListMode mode = SHFlightApi.attentionFlight(Server.send(new ServerControl("attentionFlight")).bodyData);
		for (SHFlightAttentionListMode.SHFlightAttentionListBean bean : mode.flightList) {
			Server.send(new ServerControl("delAttention", "flightID", bean.flightID));
		}
	}

	static void add(String flightID) {
		Server.send(new ServerControl("addAttention", "flightID", flightID));
	}
}
