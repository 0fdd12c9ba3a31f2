/*
 * Wraps a ServerControl request in a progress view: the start methods save the request's listener,
 * put this view in its place, show progress and send the request. serverFinish passes each result
 * on to the saved listener and ends the progress only on success, so the subclass decides how
 * failures look. startRequest and startHttpRequest resend the stored request, for example as a
 * retry.
 */
package zenlano.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public abstract class BaseProgressView extends FrameLayout implements
		ServerControl.ServerListener, ServerControl.ProgressListener {
	public View errorView;
	/**
	 * Holds the listener sc had before this view took over; it still gets every result.
	 */
	private ServerControl.ServerListener serverListener; // 原始的监听
	private ServerControl sc;

	public abstract void showError();

	public abstract void showProgress(String str);

	@Override
	public abstract void progressRate(int rate);

	public abstract void progressFinish();

	public BaseProgressView(Context context) {
		this(context, null);
	}

	public BaseProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * @param sc
	 * @param msg
	 *            进度条带入原来界面的msg
	 */
	public void startControl(ServerControl sc, String msg) {
		if (sc != null) {
			this.sc = sc;
			serverListener = sc.serverListener;
			sc.serverListener = this;
			sc.progressListener = this;
			showProgress(msg);
			startRequest();
		}
	}


	public void startControlHttp(ServerControl sc, String msg) {
		if (sc != null) {
			this.sc = sc;
			serverListener = sc.serverListener;
			sc.serverListener = this;
			sc.progressListener = this;
			showProgress(msg);
			startHttpRequest();
		}
	}
	/**
	 * <p>
	 * 控制请求
	 * </p>
	 */
	public void startRequest(){
		// Resends the same sendJson to the same target, because both stay on sc.
		if(sc != null){
			sc.startControl();
		}
	}

	/**
	 * <p>
	 * 控制http的请求
	 * </p>
	 */
	public void startHttpRequest(){
		if(sc != null){
			sc.startHttpControl();
		}
	};

	@Override
	public void serverFinish(ServerResult sr) {
		if (serverListener != null) {
			serverListener.serverFinish(sr);
		}
		// On failure progressFinish is skipped, leaving the progress UI to the subclass.
		if (sr.exception == null) {
			progressFinish();
		}
	}

}
