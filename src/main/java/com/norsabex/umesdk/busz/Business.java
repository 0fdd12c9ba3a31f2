/*
 * Runs one request cycle for a caller. doBusiness stores the Req and Resp, and when no client_uuid
 * is saved it first sends an install request; installHandler handles the reply, stores the
 * returned id and only then sends the real request. Replies to the real request reach Mhandler,
 * pass through commonErr and doNetMessage, and end as a message to the Resp's handler: what 1 with
 * the response bundle on success, what 2 with arg1 1 or 0 otherwise. The done flag, set when a
 * request goes out and cleared by the first report, limits each cycle to at most one report.
 */
package com.norsabex.umesdk.busz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.norsabex.umesdk.flightstatus.data.c2s.C2sInstall;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cInstall;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.PreferenceData;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.net.ConcreteNet;

import java.util.UUID;

/**
 * <b>description</b>：网络请求之前的安装请求处理类
 */
public class Business {
	private ConcreteNet concreteNet;

	/**
	 * True from sending a request until the first report goes to the Resp handler; while it is
	 * false, Mhandler drops incoming messages and sendRespMsg sends nothing.
	 */
	private boolean done;

	private Context mContext;
	private Req mReq;
	private Resp mResp;
	private Handler mHandler;
	private boolean isShowProgress;

	private static final String NET_NOT_GOOD = "网络出错，请稍后再试";
	private static final String JSONERRTITLE = "出错啦";
	private static final String JSONERRDES = "Json解析失败";

	/**
	 * Keeps the application context; with a null argument it falls back to Global.context, and
	 * with both null mContext stays null.
	 */
	public Business(Context aContext) {
		if (aContext != null) {
			mContext = aContext.getApplicationContext();
		} else {
			if (Global.context != null) {
				mContext = Global.context.getApplicationContext();
			}
		}
	}

	// 安装成功后的请求处理
	private void doBusiness() {
		done = true;
		// done is already true here, yet with no network the method returns without sending any
		// message to the Resp handler.
		if (!checkNet()) {
			return;
		}
		if (mReq != null) {
			// Built from each Req, so a reused Business sends every request under its own name, id,
			// url type and key and parses the reply into its own Resp class.
			concreteNet = new ConcreteNet(mReq.getRequestName(), mReq
					.getRequestId(), mReq.getUrlType(), mReq.getKey(),
					mResp.getS2cClassName());
			concreteNet.request(mReq.getData(), mHandler, mResp.getRespId());
		}
	}

	private ConcreteNet installConcreteNet = null;

	private Handler installHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle responseData = msg.getData();
			if (responseData == null) {
				install_fail(responseData);
				return;
			}

			Bundle rspData = responseData.getBundle("response_data");

			if (rspData == null) {
				install_fail(responseData);
				return;
			}

			switch (msg.what) {
			case 1:
				S2cInstall s2cInstall = (S2cInstall) rspData.getSerializable("data");
				// Success needs message code 1 and an S2cInstall with a non-empty pcuuid; anything
				// else, including a missing response_data bundle, goes to install_fail.
				if (s2cInstall != null && s2cInstall.getPcuuid().length() > 0) {

					Log.d("installHandler", "__install_sucess");
					install_success(s2cInstall);
				} else {
					install_fail(responseData);
				}
				break;
			default:
				install_fail(responseData);
				break;
			}

		}
	};

	private DialogInterface.OnClickListener dialogListener = new DialogInterface
	.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (mResp != null) {
				sendRespMsg(2, mResp
						.getRespId(), 1);
			}
		}
	};

	public void request_install() {

		if (!checkNet()) {
			return;
		}

		// The device uuid is made once and then reused from preferences on later installs.
		if (TextUtils.isEmpty(PreferenceData.getMQCString("_uuid", null))) {
			PreferenceData.putMQCString("_uuid", UUID.randomUUID().toString());
		}

		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getApplicationContext().getResources().getDisplayMetrics(); 

		Bundle rparams = new Bundle();
		C2sInstall c2sInstall = new C2sInstall();
		if (Build.MODEL != null) {
			c2sInstall.setRmobtype(Build.MODEL);
		}
		c2sInstall.setRscreen(new StringBuilder(String.valueOf(dm.widthPixels)).toString());
		c2sInstall.setRimei("");
		c2sInstall.setOstype(Build.VERSION.RELEASE);
		// Before any install has succeeded, client_uuid is empty, so the request and its key carry
		// an empty id.
		c2sInstall.setRcid(PreferenceData.getMQCString("client_uuid", ""));
		c2sInstall.setRcuuid(PreferenceData.getMQCString("_uuid", null));

		rparams.putSerializable("rparams", c2sInstall);

		// The install connection and its key are built once per Business and reused if an install
		// is requested again.
		if (installConcreteNet == null) {
			String keyfield = Tools.getKey(mContext, new String[]{new StringBuilder(String.valueOf(dm.widthPixels)).toString(),
					"", 
					Build.VERSION.RELEASE,
					String.valueOf(PreferenceData.getMQCString("client_uuid", ""))});
			installConcreteNet = new ConcreteNet("query", "300177",
					3, keyfield,
			"com.norsabex.umesdk.flightstatus.data.s2c.S2cInstall");
		}

		installConcreteNet.request(rparams, installHandler, 1);
		done = true;
	}

	private void install_success(S2cInstall s2cInstall) {

		if (s2cInstall != null && s2cInstall.getPcuuid().length() > 0) {
			PreferenceData.putMQCString("client_uuid", s2cInstall.getPcuuid());
			doBusiness();

		} else {
			// 安装失败
			if (mResp != null) {
				sendRespMsg(2, mResp.getRespId(),
						0);
			}
		}

	}

	private void install_fail(Bundle responseData) {
		String errMessage  = null;
		if(responseData != null){
			// A server message leads to a what 2 report via showMessageDialog, with arg1 1 when
			// Global.context is set; without a message the report carries arg1 0.
			errMessage = responseData.getString("pmessage");
		}
		if(errMessage != null){
			showMessageDialog(null, errMessage);
		}else{
			if (mResp != null) {
				sendRespMsg(2, mResp.getRespId(), 
						0);
			}
		}
	}

	public void doBusiness(Req req, Resp resp, Activity activity) {
		mReq = req;
		mResp = resp;
		isShowProgress = true;
		// Each call gets its own Mhandler, which receives the replies to the real request.
		mHandler = new Mhandler();
		if (TextUtils.isEmpty(PreferenceData.getMQCString("client_uuid", ""))) {
			request_install();
		} else {
			doBusiness();
		}

	}

	public void doBusiness(Req req, Resp resp, Activity activity,Handler progressHandler) {
		mReq = req;
		mResp = resp;
		isShowProgress = true;
		mHandler = new Mhandler();
		if (TextUtils.isEmpty(PreferenceData.getMQCString("client_uuid", ""))) {
			request_install();
		} else {
			doBusiness();
		}

	}

	private class Mhandler extends Handler {
		public void handleMessage(Message msg) {
			if (done) {
				Bundle data = msg.getData();
				if (!commonErr(msg.what, data)) {
					doNetMessage(msg.what, data);
				}
			}
		}
	}

	private void errorHandle(int requestid, Bundle rep_data) {
		String errMessage = null;
		if (rep_data != null) {
			errMessage = rep_data.getString("pmessage");
		}

		// The Resp's own errorStr is the fallback text; an empty or missing text ends as a what 2
		// report with arg1 0.
		if (errMessage == null && mResp != null) {
			errMessage = mResp.getErrorStr();
		}

		if (errMessage == null || errMessage.length() <= 0) {
			if (mResp != null) {
				sendRespMsg(2, mResp.getRespId(),
						0);
			}
			return;
		}
		showMessageDialog(null, errMessage);

	}

	// 统一处理:JsONException,后台返回错误，返回对象为null,代码调用错误
	private boolean commonErr(int code, Bundle data) {
		// Example: json_return -1 shows the parse error; pret 0 with perror 5 shows pmessage; pret
		// 0 with perror 2, or any pret other than 0, returns false and leaves the message to
		// doNetMessage.
		int js_ret = data.getInt("json_return");
		if (js_ret == -1) {
			// Json解析错误
			showMessageDialog(JSONERRTITLE, JSONERRDES);
			return true;
		}

		if (data.getInt("pret") == 0) {
			int perror = data.getInt("perror");
			if (perror == 3 || perror == 4 || perror == 5
					|| perror == 6 || perror == 7) {
				showMessageDialog(null, data.getString("pmessage"));
				return true;
			}
		}
		return false;
	}

	private void doNetMessage(int code, Bundle data) {
		int requestid = data.getInt("requestid");
		Bundle rep_data = null;
		switch (code) {
		case 1:
			try {
				// 解析返回对象s2c
				int iret = data.getInt("pret");
				// Success only when pret is 1, the response_data bundle exists, its perrcode is 0
				// and requestid matches the Resp's id; for example, a matching reply with perrcode
				// 2 falls through to errorHandle.
				if (iret == 1) {
					rep_data = data.getBundle("response_data");
					if (rep_data != null) {
						if (rep_data.getInt("perrcode") == 0) {
							if ( requestid == mResp.getRespId()) {
								sendRespMsg(1,
										requestid, rep_data);
								return;
							}
						}
					}
				}
				// 1.rep_data为null:
				// 2.rep_data的perrcode不为0
				errorHandle(requestid, rep_data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Codes 2, 3 and 5 report failure with arg1 0 and no message lookup.
		case 2:
		case 3:
		case 5:
			if(mResp != null){
				sendRespMsg(2,
						mResp.getRespId(), 0);
			}
			break;

		// Codes 4 and 7 look for pmessage in the outer message data, not in response_data.
		case 4:
		case 7:
			errorHandle(requestid, data);
			break;
		default:
			break;
		}
		System.gc();

	}

	private void showMessageDialog(String title, String mContent) {
		// Shows nothing itself; tells the caller with what 2 and arg1 1 (arg1 0 when there is no
		// text or context), and neither title nor content is passed on.
		if (done && mResp != null) {
			sendRespMsg(2, mResp.getRespId(),
					Global.context != null && !TextUtils.isEmpty(mContent) ? 1 : 0);
		}
	}

	private void sendRespMsg(int what, int requestid, int isshowmsgdialog) {
		if (done) {
			Handler handler = mResp.getHandler();
			if (handler != null) {
				Message msg = handler.obtainMessage(what);
				Bundle bundle = new Bundle();
				bundle.putInt("requestid", requestid);
				msg.setData(bundle);
				msg.arg1 = isshowmsgdialog;
				msg.sendToTarget();
			}
			// Clearing done makes this the last report of the cycle; later messages reaching
			// Mhandler are ignored until the next request sets it again.
			done = false;
		}
	}

	private void sendRespMsg(int what, int requestid, Bundle data) {
		if (done) {
			Handler handler = mResp.getHandler();
			if (handler != null) {
				Message msg = handler.obtainMessage(what);
				// requestid is written into the caller's own response bundle before that bundle is
				// attached.
				data.putInt("requestid", requestid);
				msg.setData(data);
				msg.sendToTarget();
			}
			done = false;
			System.gc();
		}
	}

	private boolean checkNet() {
		// Any status other than 2 from Tools.checkNetStatus counts as a usable network.
		return Tools.checkNetStatus() != 2;
	}

}
