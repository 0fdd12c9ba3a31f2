package com.zenlano.shanghai.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.RadioButton;

import com.zenlano.jct.home.HomeActivity;
import com.zenlano.shanghai.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Properties;

import backend.User;
import testutil.Server;
import zenlano.kit.MyApplication;
import zenlano.kit.SetData;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/** The account steps the tests share: the home screen's "my" tab, a login or a new user at the replacement. */
public class Account {

	/** Nobody logged in (GlobalConfig outlives a test in the sandbox), and the configuration LaunchActivity loads. */
	public static void loggedOut() {
		GlobalConfig.getInstance().userID = null;
		GlobalConfig.getInstance().userPhone = null;
		MyApplication.needUpdate = false;
		Properties properties = new Properties();
		try {
			properties.load(RuntimeEnvironment.getApplication().getAssets().open("configuration.properties"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		GlobalConfig.getInstance().defaultAirportId = properties.getProperty("defaultAirportId", "-1");
	}

	/** The home screen with its "my" tab shown. */
	public static ActivityController<HomeActivity> myTab() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Server.settle();
		((RadioButton) home.get().findViewById(R.id.home_my)).setChecked(true);
		Server.settle();
		return home;
	}

	/** Back on the home screen after another screen closed. */
	public static void back(ActivityController<HomeActivity> home) {
		home.pause().resume();
		Server.settle();
	}

	/** A login at the replacement, then what LoginActivity sets. */
	public static String login(String phone, String password) {
		ServerResult sr = Server.send(new ServerControl("login", "phone", phone, "password", password));
		String userID = sr.bodyData.optString("userID");
		SetData.setUserID(userID);
		SetData.setUserPhone(phone);
		GlobalConfig.getInstance().userID = userID;
		GlobalConfig.getInstance().userPhone = phone;
		return userID;
	}

	/** A new user at the replacement (code by text message), logged in. */
	public static String newUser(String phone, String password) {
		Server.send(new ServerControl("registerCheck", "phone", phone));
		Server.send(new ServerControl("register", "phone", phone, "code", code(phone), "password", password));
		return login(phone, password);
	}

	/** The code in the last text message the replacement sent to phone. */
	public static String code(String phone) {
		return User.lastSms(phone).replaceAll("\\D*(\\d{6}).*", "$1");
	}

	/** The message of the dialog shown last. */
	public static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}
}
