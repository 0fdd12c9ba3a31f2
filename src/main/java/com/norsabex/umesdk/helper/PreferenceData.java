package com.norsabex.umesdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference 操作类
 */

public class PreferenceData {
	
	private PreferenceData() {
		
	}
    
    // 客户端Sharepreference 文件名
	private static final String MQC_Private = "com.norsabex.sdk";

	
	// 客户端Sharepreference 引用
	private static SharedPreferences MQC_Shared_Prefs = null;

	public static final String _UUID = "_uuid";     // uuid
	public static final String CLIENT_UUID = "client_uuid";   //client_sid
	public static final String SESSIONKEY = "sessionkey";   //_id
	
	public static final String ATTENTION_LIST ="attion_list";//关注列表
	
	
	/**
	 * 初始化
	 * 
	 * @param activity
	 *            Context对象
	 */
	public static void init(Context activity) {
		if (activity != null) {
			// 获取全局的 preferences
			MQC_Shared_Prefs = activity.getSharedPreferences(MQC_Private, Context.MODE_PRIVATE);
		}
	}

	/**
	 * 检查 MQCShared preference 引用是否为null，如果为null则重新连接文件。
	 */
	private static void checkMQC() {
		if (MQC_Shared_Prefs == null) {
			init((Activity) Global.context);
		}
	}

	/**
	 * 保存String 格式数据到 MQC 客户端 preferences
	 * 
	 * @param key
	 * @param val
	 */
	public static void putMQCString(String key, String val) {
		checkMQC();
		SharedPreferences.Editor editor = MQC_Shared_Prefs.edit();
		if (editor != null) {
			editor.putString(key, val);
			editor.commit();
		}
	}

	/**
	 * 获取String 格式的 MQC 客户端 preferences 数据
	 * 
	 * @param key
	 * @param def
	 * @return MQC preference key 的字符值
	 */
	public static String getMQCString(String key, String def) {
		checkMQC();
		if (MQC_Shared_Prefs != null) {
			return MQC_Shared_Prefs.getString(key, def);
		} else {
			return def;
		}
	}

	/**
	 * String 格式的 MQC 客户端 preferences，判据。
	 * 
	 * @param key
	 * @param def
	 * @return 是否存在
	 */
	public static boolean existMQString(String key, String def) {
		checkMQC();

		if (MQC_Shared_Prefs != null) {
			String ret = MQC_Shared_Prefs.getString(key, def);
			if (ret != null && ret.length() != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 保存long 格式数据到 MQC 客户端 preferences
	 * 
	 * @param key
	 * @param val
	 */
	public static void putMQLong(String key, long val) {
		checkMQC();
		SharedPreferences.Editor editor = MQC_Shared_Prefs.edit();
		if (editor != null) {
			editor.putLong(key, val);
			editor.commit();
		}
	}

	/**
	 * 获取long 格式的 MQC 客户端 preferences 数据
	 * 
	 * @param key
	 * @param def
	 * @return MQC preference key 的整型值
	 */
	public static long getMQLong(String key, long def) {
		checkMQC();
		if (MQC_Shared_Prefs != null) {

			return MQC_Shared_Prefs.getLong(key, def);
		} else {
			return def;
		}
	}

	/**
	 * Long 格式的 MQC 客户端 preferences，判据。
	 * 
	 * @param key
	 * @param def
	 * @return 是否存在
	 */
	public static boolean existMQLong(String key, long def) {
		checkMQC();

		if (MQC_Shared_Prefs != null) {
			long ret = MQC_Shared_Prefs.getLong(key, def);
			if (ret != def) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 清除 Shared preference 里所保存的数据，即对应此 preference_key 的文件。
	 * 
	 */
	public static void clearMQCData() {
		checkMQC();
		SharedPreferences.Editor shareEditor;
		if (MQC_Shared_Prefs != null) {
			shareEditor = MQC_Shared_Prefs.edit();
			if (shareEditor != null) {
				shareEditor.clear();
				shareEditor.commit();
			}
		}

	}
	
	/**
	 * 保存boolean 格式数据到 MQC 客户端 preferences
	 * 
	 * @param key
	 * @param val
	 */
	public static void putMQCBoolean(String key, boolean val) {
		checkMQC();
		SharedPreferences.Editor editor = MQC_Shared_Prefs.edit();
		if (editor != null) {
			editor.putBoolean(key, val);
			editor.commit();
		}
	}

	/**
	 * 获取boolean 格式的 MQC 客户端 preferences 数据
	 * 
	 * @param key
	 * @param def
	 * @return MQC preference key 的 boolean 值
	 */
	public static boolean getMQCBoolean(String key, boolean def) {
		checkMQC();
		if (MQC_Shared_Prefs != null) {

			return MQC_Shared_Prefs.getBoolean(key, def);
		} else {
			return def;
		}
	}
}
