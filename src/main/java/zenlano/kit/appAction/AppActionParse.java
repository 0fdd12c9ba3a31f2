/*
 * Carries out an action described as JSON: type "dialog" shows an AlertDialog whose buttons each
 * carry a nested action, and type "page" starts the activity named by "class" with string extras.
 * A button click calls parseAppAction again on that button's "action" object, so actions can
 * chain. Returns false for null input, for a "page" action without an "Android" object, or on any
 * exception. It returns true otherwise, including unknown types and dialogs with no buttons.
 */
package zenlano.kit.appAction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import zenlano.sdk.init.ActivityManager;

/**
 * App触发动作的集中处理类
 */
public class AppActionParse {

	public static boolean parseAppAction(JSONObject action) {
		try {
			if (action == null ||!(action instanceof JSONObject)) {
				return false;
			}
			String type = action.optString("type");
			if ("dialog".equals(type)) {
				final JSONArray btnArray = action.optJSONArray("buttons");
				// Only the first three array entries become buttons: index 0 neutral, 1 negative,
				// 2 positive, so a positive click (-1) reads entry 2; further entries are ignored.
				if (btnArray != null  && btnArray.length()>0) {
					DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which: 中立-3, 否定-2, 肯定-1, 加3即对应按钮下标
							final JSONObject action = btnArray.optJSONObject(which + 3);
							AppActionParse.parseAppAction(action.optJSONObject("action"));
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity()).setMessage(action.optString("content")).setCancelable(true);
					JSONObject btn1 = btnArray.optJSONObject(0);
					if (btn1 != null) {
						builder.setNeutralButton(btn1.optString("text"), alertListener);
					}
					JSONObject btn2 = btnArray.optJSONObject(1);
					if (btn2 != null) {
						builder.setNegativeButton(btn2.optString("text"), alertListener);
					}
					JSONObject btn3 = btnArray.optJSONObject(2);
					if (btn3 != null) {
						builder.setPositiveButton(btn3.optString("text"), alertListener);
					}
					AlertDialog alert = builder.create();
					alert.show();
				}
			}else if ("page".equals(type)) {
				JSONObject actionJSON = action.optJSONObject("Android");
				if (actionJSON == null) {
					return false;
				}
				Class<?> activityClassName;
				String classStr = actionJSON.optString("class");
				String paramskey = actionJSON.optString("paramKey");
				// Class.forName throws for an unknown or empty class name; the catch below turns
				// that into a false return and nothing is started.
				activityClassName = Class.forName(classStr);
				Intent intent = new Intent();
				intent.setClass(ActivityManager.getInstance().getCurrentActivity(), activityClassName);
				// paramKey is a comma-separated list matched by position to the params array, e.g.
				// "id,name" with ["7","a"] gives extras id=7 and name=a; a missing params array
				// makes optString throw, so the method returns false.
				if (paramskey!= null && !"".equals(paramskey)) {
					String[] paramsKeyArray = paramskey.split(",");
					int paramsKeyLength = paramsKeyArray.length;
					if (paramsKeyLength != 0) {
						JSONArray paramsValueArray = actionJSON.optJSONArray("params");
						for (int i = 0; i < paramsKeyLength; i++) {
							String paramsValue = paramsValueArray.optString(i);
							intent.putExtra(paramsKeyArray[i], paramsValue);
						}
					}
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityManager.getInstance().getCurrentActivity().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
