/*
 * An Application subclass that keeps a static reference to itself and starts SystemInit. When
 * SystemInit reports completion through initFinish, the shared IpConfig is given fixed server and
 * UDP host and port values.
 */
package zenlano.map;

import zenlano.sdk.config.IpConfig;
import zenlano.sdk.config.SystemConfig;
import zenlano.sdk.init.HBApplication;
import zenlano.sdk.init.SystemInit;

public class MyApplicationMap extends HBApplication implements SystemInit.SystemInitListener {

	private static MyApplicationMap instance;

	public static MyApplicationMap getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in onCreate, so getInstance returns null before the application has been created.
		instance = this;

		SystemInit.systemInit("", 1, this);
	}

	@Override
	public void initFinish() {

		String ip = "203.0.113.9";
		String port = "10007";
		String udp_ip = "203.0.113.11";
		String udp_port = "10009";

		IpConfig ipConfig = SystemConfig.getInstance().ipConfig;
		ipConfig.ip = ip;
		ipConfig.port = port;
		ipConfig.udp_ip = udp_ip;
		ipConfig.udp_port = udp_port;
	}
}
