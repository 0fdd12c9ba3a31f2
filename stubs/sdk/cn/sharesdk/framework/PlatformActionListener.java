/*
 * Stand-in for the ShareSDK result callback, as com.zenlano.shanghai.share.ShareDilog implements
 * it. With no share service here, Platform.share only ever calls onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
