/*
 * Process-wide singleton holding the current user's ID, phone and default airport ID as public
 * fields.
 */
package zenlano.sdk.config;

public class GlobalConfig {
	
	private static GlobalConfig sc;
	private GlobalConfig(){}
	public static synchronized GlobalConfig getInstance(){
		if(sc == null){
			sc = new GlobalConfig();
		}
		return sc;
	}
	
	public String userID;
	public String userPhone;
	public String defaultAirportId;
	
}
