package zenlano.sdk.ui;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 带进度条的alertDialog 包括初始化、转圈 带进度和开关
 * 
 */
public abstract class BaseProgressDialog implements ServerControl.ServerListener,
		ServerControl.ProgressListener {
	private ServerControl sc;
	private ServerControl.ServerListener serverListener; // 原始的复制
	private boolean isUserBreak;

	/**
	 * <p>
	 * 宣布剩余内容 转圈动画
	 * </p>
	 * 
	 * @param str
	 *            提示内容
	 */
	public abstract void showProgress(String str);

	/**
	 * <p>
	 * 宣布剩余内容 进度条动画
	 * </p>
	 * 
	 * @param rate
	 *            进度条的进度
	 */
	@Override
	public abstract void progressRate(int rate);

	/**
	 * <p>
	 * 进度完成，关闭
	 * </p>
	 */

	public abstract void progressFinish();

	/**
	 * Puts this object in place of sc's listeners and keeps the previous serverListener for
	 * forwarding. Call it before the request starts.
	 */
	public void startControl(ServerControl sc, String str) {
		this.sc = sc;
		serverListener = sc.serverListener;
		sc.serverListener = this;
		sc.progressListener = this;

		showProgress(str); // 转圈开始
		sc.startControl();
	}

	/**
	 * Like startControl, but sc's url must be a whole address.
	 */
	public void startControlHttp(ServerControl sc,String str){
		this.sc = sc;
		serverListener = sc.serverListener;
		sc.serverListener = this;
		sc.progressListener = this;

		showProgress(str); // 转圈开始
		sc.startHttpControl();
	}
	/**
	 * 给用户中断的能力
	 */
	public void userBreak() {
		isUserBreak = true;
	}

	@Override
	public void serverFinish(ServerResult sr) {
		// A break swallows only the next result and then resets. Neither the saved listener nor
		// progressFinish is called.
		if (isUserBreak) {
			isUserBreak = false;
			return;
		}
		if (serverListener != null) {
			serverListener.serverFinish(sr);
		}
		progressFinish();
	}
}
