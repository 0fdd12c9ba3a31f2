/*
 * Builds a JSON request whose "head" holds app and device fields and whose "body" holds the call's
 * parameters, posts it over HTTP on a new thread, and hands the parsed reply back through
 * serverHandler. Every createSendJson overload ends in the two-argument one, which stores the
 * action in the static url; the constructors build the JSON first and then copy url into action,
 * so each instance keeps its own target. Each post sends exactly one message to serverHandler.
 * That message calls serverListener, then parseMsg with the reply's msg2, then shows an alert on
 * failure. Set the listeners and parseMsg before starting a request.
 */
package zenlano.sdk.serverApi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import zenlano.kit.MyApplication;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.config.IpConfig;
import zenlano.sdk.config.SystemConfig;
import zenlano.sdk.ui.MsgAlert;
import zenlano.sdk.universal.ParseMsg;

//将数据进行定义
public class ServerControl {
	/**
	 * Receives every finished ServerResult on the thread that owns serverHandler; BaseProgressView
	 * swaps itself in here and keeps the old listener.
	 */
	public ServerListener serverListener;
	public ProgressListener progressListener;
	/**
	 * Sent as the whole UTF-8 request entity by post.
	 */
	public JSONObject sendJson;
	public Object userInfo;
	/** 回复里的 msg2 交给它处理 */
	public ParseMsg parseMsg;
	/**
	 * Set by every createSendJson call. An instance made from a built request keeps its action,
	 * so a retry goes to the same call; one whose sendJson is set later uses url.
	 */
	public static String url;
	/**
	 * Stays null with the no-argument constructor, so the start methods then fall back to the
	 * static url.
	 */
	private String action;
	public ServerControl(){
		
	}

	/**
	 * <p>
	 * 创建目标发送数据
	 * </p>
	 * 
	 * @param action
	 *            方法名称
	 * @param key_value
	 *            键值对
	 * 
	 */
	public ServerControl(String action, Object... key_value) {
		// Java evaluates createSendJson before delegating, so url is already this action when the
		// JSON constructor copies it.
		this(createSendJson(action, key_value));
	}

	/**
	 * <p>
	 * 直接传入Json
	 * </p>
	 * 
	 * @param json
	 *            要发送的数据
	 * 
	 */
	public ServerControl(JSONObject json) {
		sendJson = json;
		// Copies whatever action the most recent createSendJson call stored.
		action = url;
	}

	/**
	 * <p>
	 * 封装参数名字
	 * </p>
	 * 
	 * @param action
	 *            方法名称
	 * @param paramName
	 *            参数名称
	 * @param param
	 *            需要传的参数
	 * 
	 */
	public ServerControl(String action, String paramName[], Object param[]) {
		this(createSendJson(action, paramName, param));
	}

	/**
	 * 开启http数据传输
	 */
	public void startHttpControl() {
		// Posts the target unchanged, so it must already be a full address.
		post(action != null ? action : url);
	}

	/**
	 * 开启数据传输，只有方法名时发到项目的服务器(HBConfig.xml)
	 */
	public void startControl() {
		String to = action != null ? action : url;
		if (to.startsWith("http")) {
			post(to);
		} else {
			IpConfig ipConfig = IpConfig.useDefaultConfig();
			post("http://" + ipConfig.ip + ":" + ipConfig.port + "/" + to);
		}
	}

	/**
	 * post形式请求连接，回去数据
	 */
	public void post(final String url) {
		// The request runs off the calling thread; its result comes back only through
		// serverHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts empty so a failure before parsing still yields a result to deliver.
				ServerResult sr = new ServerResult();
				BufferedReader reader = null;
				HttpClient httpClient = null;
				try {
					HttpParams httpParams = new BasicHttpParams();
					// With redirects off, a 3xx reply fails the 200 check and ends as an exception
					// result.
					httpParams.setParameter(
							"http.protocol.handle-redirects", false);
					// 30000 ms applies to both the connect wait and each socket read.
					int timeOutConnection = 30000; // 设置连接超时和 Socket 超时
					HttpConnectionParams.setConnectionTimeout(httpParams,
							timeOutConnection);
					HttpConnectionParams.setSoTimeout(httpParams,
							timeOutConnection);
					// 系统代理(http.proxyHost)
					String proxyHost = System.getProperty("http.proxyHost");
					if (proxyHost != null) {
						// Uses the JVM proxy properties; the port defaults to 80 when
						// http.proxyPort is unset.
						ConnRouteParams.setDefaultProxy(httpParams, new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
					}
					httpClient = new DefaultHttpClient(httpParams);
					HttpPost httpRequest = new HttpPost(url);
					StringEntity entity = new StringEntity(sendJson.toString(),
							"UTF-8");
					httpRequest.setEntity(entity);
					Log.d("gao",url.toString()+"sedntJson"+ sendJson.toString());
					HttpResponse response = httpClient.execute(httpRequest);

					if (response.getStatusLine().getStatusCode() == 200) {
						reader = new BufferedReader(new InputStreamReader(
								response.getEntity().getContent(), "utf-8"));
						String temp = "";
						StringBuilder sb = new StringBuilder();
						// Lines are joined without their line breaks; the JSON parser does not
						// need them.
						temp = reader.readLine();
						while (temp != null) {
							sb.append(temp);
							temp = reader.readLine();
						}
						// A reply that is not JSON throws here and becomes sr.exception in the
						// catch.
						sr = parseData(sb.toString()); // 解析数据

						Log.d("gao", sb.toString());
					} else {
						sr.exception = new Exception();
					}
				} catch (Exception e) {
					sr.exception = e;
					e.printStackTrace();
				} finally {
					// Runs on success and failure alike, so listeners always hear back once per
					// post.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = sr;
					serverHandler.sendMessage(msg);
					try {
						if (reader != null) {
							reader.close();
						}
					} catch (IOException e) {
					}
					if (httpClient != null) {
						// Each post owns its client, so its connection manager is shut down here.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		}).start();
	}

	/**
	 * <p>
	 * 解析收到的数据
	 * </p>
	 * 
	 * @param receiveData
	 *            收到的原始数据
	 * @return
	 * @throws Exception
	 */
	private ServerResult parseData(String receiveData) throws Exception {
		ServerResult sr = new ServerResult();
		// The whole reply serves as both jsonData and bodyData.
		JSONObject jsonData = new JSONObject(receiveData);
		sr.jsonData = jsonData;
		JSONObject bodyData = jsonData;
		sr.bodyData = bodyData;
		String code2 = bodyData.optString("code");
		if (code2 != null) {
			// org.json optString turns a number to text, so code 0 and "0" both set isContinue; a
			// missing code gives "" and false.
			sr.isContinue = code2.equals("0");
		} else {
			sr.exception = new Exception("code2 = null");
		}
		return sr;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * build instances on a thread with a Looper.
	 */
	Handler serverHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				ServerResult sr = (ServerResult) msg.obj;
				if(serverListener != null){
					try{
						serverListener.serverFinish(sr);
					}catch(Exception e){
						sr.exception = e;
						// If the listener throws, it is called a second time with that exception
						// in sr; a second throw is not caught here.
						serverListener.serverFinish(sr);
					}
				}
				JSONObject msg2 = null;
				if(sr != null && sr.bodyData != null){
					// msg2 stays null when there is no parsed reply or the reply has no msg2
					// object.
					msg2 = sr.bodyData.optJSONObject("msg2");
				}
				if (parseMsg != null) {
					// Called even when msg2 is null.
					parseMsg.parseMsg(msg2);
				}
				if (sr.exception != null) {						
						// arg1 of 9999 suppresses the alert; post leaves arg1 at 0, so each failed
						// post shows it.
						if (msg.arg1 != 9999) {
							new MsgAlert().show("网络断了吗,请再重新加载一次吧！");
							sr.exception.printStackTrace();
						}
				}
				break;
			}
			case 1:
				if(progressListener != null){
					// For what 1, arg1 carries the progress rate.
					progressListener.progressRate(msg.arg1);
				}
				break;
			}
		};
	};
	
	public static JSONObject createSendJson(String action,String[] paramName,Object[] param){
		JSONObject bodyJson = new JSONObject();
		try {
			// Runs over paramName's length, pairing by index; values keep their JSON types, and
			// pairs put before an exception are still sent.
			for(int i = 0; i < paramName.length; i++){
				bodyJson.put(paramName[i], param[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return createSendJson(action, bodyJson);
	}
	
	/**
	 * 建立交互数据结构
	 */
	public static JSONObject createSendJson(String action, Object... key_value) {

		JSONObject bodyJson = new JSONObject();

		for (int i = 0; i < key_value.length - 1; i++) {

			// Even indexes are keys and the next item their value, stored as text: ("id", 5,
			// "name", null) gives {"id":"5","name":""}; with an odd count the last key is dropped.
			if (i % 2 == 0) {
				try {
					if (key_value[i + 1] != null) {
						bodyJson.put(key_value[i].toString(), key_value[i + 1]
								.toString());
					} else {
						bodyJson.put(key_value[i].toString(), "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		Log.d("send", "action="+action + bodyJson.toString());
	return createSendJson(action, bodyJson);
	}
 
	/**
	 * 一个方法传入json
	 * @param ulAction
	 * @param bodyJson
	 * @return
	 */
	public static JSONObject createSendJson(String ulAction,JSONObject bodyJson){
		// Stored for the constructors that read url into action.
		url = ulAction;
		JSONObject resultJson = null;
		try {
			resultJson = new JSONObject();
			SystemConfig systemConfig = SystemConfig.getInstance();
			JSONObject headJson = new JSONObject();
			headJson.put("airportCode", MyApplication.code);
			headJson.put("appId", systemConfig.getAppID());
			headJson.put("ct", systemConfig.os);
			headJson.put("project", systemConfig.project);
			headJson.put("version", systemConfig.version);
			// Epoch milliseconds at the moment the request is built.
			headJson.put("dateTime", new Date().getTime());
			// userId is sent only when GlobalConfig has one.
			if(GlobalConfig.getInstance().userID != null){
				headJson.put("userId", GlobalConfig.getInstance().userID);
			}
			resultJson.put("head", headJson);
			try {
				resultJson.put("body", bodyJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {

		}
		// A failure while filling head is swallowed, and the partly filled object is returned.
		return resultJson;
	}
	public static interface ServerListener {
		/**
		 * <p>
		 * 
		 * 服务器执行完成后调用此方法
		 * </p>
		 * 
		 * @param sr
		 *            返回结果
		 * 
		 */
		public void serverFinish(ServerResult sr);
	}
	public static interface ProgressListener {
		public void progressRate(int rate);
	}
}
