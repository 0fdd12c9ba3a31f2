/*
 * Sends one server request and reports its outcome to a caller's Handler. request builds a JSON
 * body from C2sBodyWrap in setRequestParameter and hands it to NetRunable.run. run DES-encrypts
 * the body and posts it through the shared static AsyncHttpClient to base_url plus rname. The
 * async callbacks funnel into processNetResult, whose Message.what carries the outcome: 1 for a
 * received body, 4 for HTTP failure, 5 for an exception or null body, and 6 once stop has been
 * called. request itself sends 2 and 7. stop and callback read and write mCancel while holding the
 * static semaphore.
 */
package com.norsabex.umesdk.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norsabex.umesdk.data.C2sBodyWrap;
import com.norsabex.umesdk.helper.DesUtilTool;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.Tools;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Semaphore;

import org.apache.http.entity.InputStreamEntity;

/** 网络访问实例 */
public class ConcreteNet {
	
   /**
    * When true, parameters, URLs and response bodies are written to the log.
    */
   private boolean isDebug    = false;
   /**
    * Used only in processNetResult's null-body branch; the other branches use the id captured
    * inside run.
    */
   private int mRequestId     = -1;
   private Handler mHandler   = null;
   /**
    * Set by stop and reset by each request; it turns any later result into code 6.
    */
   private boolean mCancel    = false;
   private NetRunable mHttpNet= null;
   
   public  static int TIMEOUT   = 60*1000;
   /**
    * Taken once at construction, so every request from one instance carries the same rkey.
    */
   private String request_key   = Tools.getSysDateYyyymmddssGMT();//请求key
   private String s2cClassType  = "";
   private String rname         = "";
   private String rpid          = "";
   private String rsid          = "";
   private int urlType          = 1;	
   
   /**
    * One permit with fair ordering; static, so it is shared across all ConcreteNet instances.
    */
   private final static Semaphore mMutex = new Semaphore(1,true);
   /**
    * All instances post with the application context, so cancelRequests in stopNet acts on every
    * request made through this client, not only this instance's.
    */
   private static AsyncHttpClient client = new AsyncHttpClient();
   private static Gson gson = new GsonBuilder().create();
   
   /** 构造函数 */
   public ConcreteNet(String rname, String rpid, int urlType, String sid, String s2cClassType) {
	   this.rname      = rname;
	   this.rpid       = rpid;
	   this.urlType    = urlType;
	   this.rsid       = sid;
	   this.s2cClassType = s2cClassType;
   }
	
	/** 请求 */
	public void request(Bundle parameter, Handler handler, int requestId) {
		// handler must be non-null; every outcome below is sent to it.
		this.mHandler = handler;
		// 记录请求ID
		this.mRequestId = requestId;
		this.mCancel    = false;
			
		// 检查参数
		Bundle par = setRequestParameter(parameter);
		// Code 7 comes from setRequestParameter when building the body threw; this message carries
		// no data, so no requestid.
		if(par.getInt("response") == 7) {
			Message msg = this.mHandler.obtainMessage();
			msg.what = par.getInt("response");
			this.mHandler.sendMessage(msg);
		}else {			
			int netStatus = Tools.checkNetStatus();
			// When Tools.checkNetStatus returns 2, nothing is sent and the message holds only
			// requestid.
			if(netStatus == 2)
			{
				Message msg = this.mHandler.obtainMessage();
				msg.what = 2;
				Bundle data = new Bundle();
				data.putInt("requestid", requestId);
				msg.setData(data);
				this.mHandler.sendMessage(msg);
			}else {
				// request_type 1 makes processNetResult parse the body with jsonParse; other
				// values would pass raw text through.
				par.putInt("request_type",1);
				par.putInt("requestid", requestId);
				// 启动请求
				mHttpNet = new NetRunable(par);
				// Called on the caller's thread; run only starts the asynchronous post, and
				// results come back later through the response handler.
				mHttpNet.run();
			}		
		}
	}

	/** 停止请求 */
	public void stop() {		
		try {	
			mMutex.acquire();
			// Flag set before cancelling, so a result that arrives afterwards is reported as 6.
			mCancel = true;
			if(mHttpNet != null) {
				mHttpNet.stopNet();
			}
		} catch (Exception e) {
		} finally {
			mMutex.release();
		}
	}

	/** 信息回调 */
	private void callback(Handler handler, Message msg) {
		try {
			mMutex.acquire();
			// Checked again under the semaphore because stop may have run after processNetResult's
			// own check.
			if(mCancel)
				msg.what = 6; // 已取消
			handler.sendMessage(msg);
		} catch (Exception e) {
		} finally {
			mMutex.release();
		}
	}
	
	/** 网络访问 */
	private class NetRunable {
		private Bundle mParameter  = null;
		private Context context = null;
		/**
		 * Set once a result is processed; after that stopNet no longer cancels.
		 */
		private boolean mIsStop    = false;
		
		/** 构造函数 */
		public NetRunable(Bundle parameter) {
			this.mParameter = parameter;
			
		}
		
		public void stopNet() {
			if(!this.mIsStop && client != null) {
				client.cancelRequests(context, true);
			}
		}
		/** 运行请求，必须要有try catch */
		public void run() {
			
			if(this.mParameter == null) {
				Log.e("ConcreteNet.NetRunable", "the parameter is null");
			}else {
				if(isDebug) {
					Log.d("ConcreteNet", "__" + this.mParameter.toString());
				}
				
				String httpURL = this.mParameter.getString("request_url");			//url
				final int requestId = this.mParameter.getInt("requestid");		//requestid
				
				try
				{
					
					// If json_parameter or request_url is missing, nothing is sent and no message
					// ever reaches the handler.
					if((this.mParameter.getString("json_parameter") != null) && (httpURL != null))		//检查参数
					{
						// The JSON text is encrypted by DesUtilTool and sent as UTF-8 bytes; the
						// encrypt=1 query flag is added to the URL below.
						byte[] data = DesUtilTool.desEncrypt(this.mParameter.getString("json_parameter")).getBytes("UTF-8");
						ByteArrayInputStream filestream = new ByteArrayInputStream(data);
						// Length -1 means unknown length, sent with chunked transfer encoding.
						InputStreamEntity reqEntity = new InputStreamEntity(filestream, -1);
						reqEntity.setChunked(true);
						
						final String  myRequestUrl = httpURL + "?encrypt=1";
						if(isDebug) {
							Log.e("netdebug", myRequestUrl);
						}
						
						context = Global.context.getApplicationContext();
						// 系统代理(http.proxyHost)
						if (System.getProperty("http.proxyHost") != null) {
							// Uses the JVM proxy properties, with the port defaulting to 80 when
							// http.proxyPort is unset.
							client.setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));
						}
						client.post(context, myRequestUrl, reqEntity, "binary/octet-stream", new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {

							}

							@Override
							public void onFinish() {

							}

							@Override
							public void onSuccess(String content) {
								if(isDebug) {
									Log.e("netdebug", content);
								}
								// 1: 成功
								processNetResult(1, content, myRequestUrl,requestId);
							}

							@Override
							public void onFailure(Throwable error,String content) {
								// 4: 失败
								processNetResult(4, content, myRequestUrl,requestId);
							}
							
						});
						
					}
				} catch (Exception e) {
					// A failure while building or posting is reported as type 5 with an empty,
					// non-null result, so the message data holds requestid and an empty
					// response_data.
					Log.e("ConcreteNet.error", e.toString());
					// 5: 异常
					processNetResult(5, "", "", requestId);
				}	
				
			}
		}

		
		/** 处理网络返回结果 */
		protected void processNetResult(int netReturnType, String result, String requestUrl, int requestId) {
			if(isDebug) {
				Log.d("ConcreteNet.processNetResult:","__" + result);
			}
		    
			mIsStop = true;
			Message netMsg = mHandler.obtainMessage();
			// Cancelled results go out directly with no data, bypassing callback.
			if(mCancel) {
				netMsg.what = 6;
				mHandler.sendMessage(netMsg);
			}else {
				// A failure with null content lands in the else branch as code 5 using mRequestId.
				// A success body like {"pret":1,...} becomes what 1, with the parse bundle plus
				// request_url and requestid.
				if(result != null) {
					if(netReturnType == 1){
						int type = mParameter.getInt("request_type");
						
						if(type == 1)
						{
							Bundle jsonReturn = jsonParse(result);
							jsonReturn.putString("request_url", requestUrl);
							jsonReturn.putInt("requestid", requestId);
							if(isDebug) {
								Log.d("ConcreteNet.processNetResult:","jsonReturn__" + jsonReturn.toString());
							}
							netMsg.what = 1;		
						    netMsg.setData(jsonReturn);
						    callback(mHandler, netMsg);		
						}
						else {
							Bundle response = new Bundle();
							response.putString("response_data", result);
							response.putInt("requestid", requestId);
							response.putString("request_url", requestUrl);
							response.putInt("request_type", mParameter.getInt("request_type"));
							netMsg.what = 1;
							netMsg.setData(response);
							callback(mHandler, netMsg);	
						}
					}else {
						// Failure types 4 and 5 keep their own code, with the raw text in
						// response_data.
						netMsg.what = netReturnType;
						Bundle response = new Bundle();
						response.putString("response_data", result);
						response.putInt("requestid", requestId);
						response.putString("request_url", requestUrl);
						response.putInt("request_type", mParameter.getInt("request_type"));
						netMsg.setData(response);
						callback(mHandler, netMsg);	
					}
					
				}else {
					Log.d("ConcreteNet.nethandler", "return data is null");
					netMsg.what = 5;
					
					Bundle b=new Bundle();
					b.putInt("requestid", mRequestId);
					netMsg.setData(b);
					callback(mHandler, netMsg);
				}
			}
		}
	 
    }
   
	/** 构建json数据 */
	protected String getJsonString(String json) {
		// Wraps the text in brackets, e.g. {"a":1} becomes [{"a":1}].
		StringBuilder build = new StringBuilder(1000);
		build.append("[");
		build.append(json);
		build.append("]");
		
		return build.toString();
	}
	
	/** 得到URL */
	protected String getRequestURL() {	
		String url = Global.base_url ;
		
		return url;
	}
	
	/** 设置请求参数 */
	@SuppressWarnings("unchecked")
	protected Bundle setRequestParameter(Bundle parameter) {
		// A null parameter throws inside the try, so it also yields response 7; a successful build
		// sets 1.
		Bundle bundle = new Bundle();
		C2sBodyWrap body = new C2sBodyWrap();
		
		body.init();
		try {
		    body.setRname(this.rname);
		    body.setRpid(this.rpid);
		    body.setRsid(this.rsid);
		    body.setRkey(request_key);
		    if(parameter.get("rparams") != null) {
		    	body.setRparams(parameter.get("rparams"));
		    }			
    		
            String rspJson = gson.toJson(body);
            
			// rname is appended with no separator, so base "B/" and rname "login" give "B/login".
			bundle.putString("request_url", getRequestURL()+this.rname);
			bundle.putString("json_parameter", rspJson);
			bundle.putInt("response", 1);

		} catch (Exception e) {
			Log.e("setRequestParameter", e.toString());
			bundle.putInt("response", 7);
		}

		return bundle;
	}
	
	/**
	 * 内部会用到，子类不需要实现 json解析
	 * json包解析
	 */
	protected Bundle jsonParse(String result) {
		//如需要实现自己的解析则继承ConcreteJsonParse
		ConcreteJsonParse jsonRe = new ConcreteJsonParse();
		// s2cClassType decides the pdata form: empty keeps raw JSON text, otherwise it must name a
		// class implementing S2cParamInf.
		Bundle bundle = jsonRe.parse(result,s2cClassType);
		return bundle;
	}
 
	protected String getApiId(){
		return null;
	}
	

	/*** get set方法  * */
	/** 与ConcreteJsonParse中的jsonParametersParse联合使用 */
	public String getS2cClassType() {
		return s2cClassType;
	}

	public void setS2cClassType(String s2cClassType) {
		this.s2cClassType = s2cClassType;
	}


	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRpid() {
		return rpid;
	}

	public void setRpid(String rpid) {
		this.rpid = rpid;
	}
	
	public int getUrlType() {
			return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}
}
