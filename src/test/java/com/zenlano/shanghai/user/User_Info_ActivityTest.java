/*
 * Walks the profile screen of a freshly registered user: changing the name, changing the phone by
 * a texted code, and changing the password. Started screens are built explicitly from the intent
 * the click queued, either with Robolectric.buildActivity or through Screens.next. The profile is
 * refreshed by pause and resume. The password test checks local input errors, which appear as
 * toasts or dialogs, and then asks the server directly, with a login request, which password now
 * works.
 */
package com.zenlano.shanghai.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlano.jct.home.HomeActivity;
import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.SetData;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.SystemInit;
import zenlano.sdk.serverApi.ServerControl;

@RunWith(RobolectricTestRunner.class)
public class User_Info_ActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// Toasts here use a custom view, so the text is read from its R.id.message TextView
		// instead of the toast's own text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void changeNamePhoneAndPasswordAndTheNewValuesShow() {
		// Registers and logs in, so the profile opens for 13600003333.
		Account.newUser("13600003333", "old111");
		ActivityController<HomeActivity> home = Account.myTab();
		home.get().findViewById(R.id.home_person_view).findViewById(R.id.user_click_layout1).performClick();
		ActivityController<User_Info_Activity> infoScreen = Robolectric.buildActivity(User_Info_Activity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Server.settle();
		Activity info = infoScreen.get();
		assertEquals("136****3333", text(info, R.id.tv_mobile));

		// name: saved once; leaving the screen after the save sends it no second time
		info.findViewById(R.id.info_name).performClick();
		// The name screen is built from the intent the profile started, which keeps its controller
		// available for the pause below.
		ActivityController<UserNameActivity> nameScreen = Robolectric.buildActivity(UserNameActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Activity name = nameScreen.get();
		fill(name, R.id.chang_name, "候机的猫");
		name.findViewById(R.id.chang_name_button).performClick();
		Server.settle();
		assertTrue(name.isFinishing());
		// Pausing the name screen after the save must show no new dialog, which is how the test
		// sees that the name is not sent a second time.
		int dialogs = ShadowDialog.getShownDialogs().size();
		nameScreen.pause();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// phone: the code goes to the new phone
		info.findViewById(R.id.info_phone).performClick();
		Activity phone = Screens.next();
		assertEquals("136****3333", text(phone, R.id.user_curent_phone));
		fill(phone, R.id.et_mobile, "13600004444");
		phone.findViewById(R.id.tv_identifyingCode).performClick();
		Server.settle();
		// The code is read from the message sent to the new phone, not the old one.
		fill(phone, R.id.et_identifyingCode, Account.code("13600004444"));
		phone.findViewById(R.id.btn_register).performClick();
		Server.settle();
		assertTrue(phone.isFinishing());
		// A changed phone is updated both in GlobalConfig and in stored data.
		assertEquals("13600004444", GlobalConfig.getInstance().userPhone);
		assertEquals("13600004444", SetData.getUserPhone());

		// back on the profile: both new values
		infoScreen.pause().resume();
		Server.settle();
		assertEquals("候机的猫", text(info, R.id.perceter_name));
		assertEquals("136****4444", text(info, R.id.tv_mobile));

		// password: the checks, then the change at the server
		info.findViewById(R.id.info_chang_pswd).performClick();
		Activity pswd = Screens.next();
		fill(pswd, R.id.et_originalPassword, "old111");
		fill(pswd, R.id.et_newPassword, "new222");
		fill(pswd, R.id.et_confirmPassword, "new223");
		pswd.findViewById(R.id.btn_submit).performClick();
		// A mismatched confirmation is caught on the device, as a toast, before anything is sent.
		assertEquals("两次输入的新密码不一致", toast());
		fill(pswd, R.id.et_confirmPassword, "new222");
		pswd.findViewById(R.id.btn_submit).performClick();
		Server.settle();
		// The server answers "0" for the new password, and the old password no longer gets that
		// answer.
		assertEquals("0", Server.send(new ServerControl("login", "phone", "13600004444", "password", "new222")).bodyData.optString("code"));
		assertEquals("2", Server.send(new ServerControl("login", "phone", "13600004444", "password", "old111")).bodyData.optString("code"));
	}

	@Test
	public void passwordChecksAndAWrongOldPasswordKeepsThePassword() {
		Account.newUser("13600005555", "old111");
		Activity pswd = Robolectric.buildActivity(UserPasswordActivity.class).setup().get();
		// Each row holds the old password, the new password, the confirmation and the expected
		// toast. Each field is checked for empty and then for fewer than 6 characters, one field
		// at a time.
		String[][] cases = {
				{ "", "new222", "new222", "请输入原密码" },
				{ "old11", "new222", "new222", "原密码不能少于6位" },
				{ "old111", "", "new222", "请输入新密码" },
				{ "old111", "new22", "new222", "新密码不能少于6位" },
				{ "old111", "new222", "", "请再次输入新密码" },
				{ "old111", "new222", "new22", "确认密码不能少于6位" },
		};
		for (String[] c : cases) {
			fill(pswd, R.id.et_originalPassword, c[0]);
			fill(pswd, R.id.et_newPassword, c[1]);
			fill(pswd, R.id.et_confirmPassword, c[2]);
			pswd.findViewById(R.id.btn_submit).performClick();
			assertEquals(c[3], toast());
		}
		// letters and digits only, while typing
		fill(pswd, R.id.et_newPassword, "new-22");
		assertEquals("密码只能由字母或数字组成", Account.dialog());

		// The checks pass, but the old password is wrong, so the server keeps "old111", as the
		// login answer "0" shows.
		fill(pswd, R.id.et_originalPassword, "old000");
		fill(pswd, R.id.et_newPassword, "new222");
		fill(pswd, R.id.et_confirmPassword, "new222");
		pswd.findViewById(R.id.btn_submit).performClick();
		Server.settle();
		assertEquals("0", Server.send(new ServerControl("login", "phone", "13600005555", "password", "old111")).bodyData.optString("code"));
	}
}
