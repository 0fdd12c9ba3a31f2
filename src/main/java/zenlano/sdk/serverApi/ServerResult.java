/*
 * Carries one request's outcome from ServerControl's worker thread to its listeners.
 */
package zenlano.sdk.serverApi;

import org.json.JSONObject;

public class ServerResult {
	public Exception exception;
	public JSONObject jsonData;
	public JSONObject bodyData;
	public byte[] gzipData;
	public Object userInfo;
	public boolean isContinue;
}
