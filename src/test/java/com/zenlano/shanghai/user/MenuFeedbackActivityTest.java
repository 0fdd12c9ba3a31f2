/*
 * Exercises the feedback screen: photo boxes that fill through the gallery, a preview that can
 * delete a photo, and the input checks that run before sending. setUp builds one
 * MenuFeedbackActivity per test. pickPhoto answers the chooser dialog and the gallery request on
 * that activity's behalf, and submit clears old dialogs so that only the dialog from the current
 * click is read. After a real send, the server's copy of the idea is read back through
 * User.lastIdea.
 */
package com.zenlano.shanghai.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import backend.Data;
import backend.User;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class MenuFeedbackActivityTest {

	private Activity feedback;
	/**
	 * Counts the pictures picked in this test, so each pick gets its own content address: the
	 * first is .../media/1 and the second .../media/2.
	 */
	private int photos;

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
		feedback = Robolectric.buildActivity(MenuFeedbackActivity.class).setup().get();
	}

	private void fill(int id, String text) {
		((EditText) feedback.findViewById(id)).setText(text);
	}

	private String submit() {
		// Without this reset, a click that shows no dialog would still return the previous
		// message.
		ShadowAlertDialog.reset();
		feedback.findViewById(R.id.btn_submit).performClick();
		return Account.dialog();
	}

	/** A click on an empty photo box, "从相册选择", and the gallery hands back a picture. */
	private void pickPhoto(int box) throws IOException {
		feedback.findViewById(box).performClick();
		// Item 1 of the chooser is the gallery entry, which must start an ACTION_PICK request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/" + (++photos));
		// The activity reads the picture through its content resolver, so the address is given a
		// stream from a png file before the result arrives.
		shadowOf(feedback.getContentResolver()).registerInputStream(picture, Data.open("files/cv_card.png"));
		// Delivers the gallery's answer as if the picker had returned it, with the picture's
		// address as the data.
		shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	private int visibility(int id) {
		return feedback.findViewById(id).getVisibility();
	}

	@Test
	public void photosPreviewDeleteAndSendWithTheIdea() throws IOException {
		pickPhoto(R.id.upload_upimage1);
		// Filling a box reveals the next one.
		assertEquals(View.VISIBLE, visibility(R.id.upload_upimage2));

		// the first photo again: its preview, whose title button deletes it
		feedback.findViewById(R.id.upload_upimage1).performClick();
		ShadowActivity.IntentForResult open = shadowOf(feedback).getNextStartedActivityForResult();
		// The preview is built from the intent the feedback screen started. Its title button
		// deletes the photo, and its result is handed back as if it had closed.
		Activity preview = Robolectric.buildActivity(MenuFeedbackImageActivity.class, open.intent).setup().get();
		preview.findViewById(R.id.title_right).performClick();
		shadowOf(feedback).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		// After the delete, the second box is hidden again.
		assertEquals(View.GONE, visibility(R.id.upload_upimage2));

		pickPhoto(R.id.upload_upimage1);
		pickPhoto(R.id.upload_upimage2);
		assertEquals(View.VISIBLE, visibility(R.id.upload_upimage3));

		fill(R.id.et_mobile, "13800138000");
		fill(R.id.et_feedback, "候机楼的指示牌再大一点");
		feedback.findViewById(R.id.btn_submit).performClick();
		Server.settle();
		JsonObject got = User.lastIdea();
		assertEquals("候机楼的指示牌再大一点", got.get("idea").getAsString());
		assertEquals("13800138000", got.get("phone").getAsString());
		// The first pick was deleted, so two images go out, and each entry reads as an int; the
		// second is positive.
		assertEquals(2, got.getAsJsonArray("images").size());
		assertTrue(got.getAsJsonArray("images").get(1).getAsInt() > 0);
	}

	@Test
	public void phoneAndTextAreCheckedBeforeSending() {
		// The checks run in order: empty phone, 10 digits ("应为11位"), an 11-digit number starting
		// "12", and then, with a good phone, empty text.
		assertEquals("请输入您的手机号码", submit());
		fill(R.id.et_mobile, "1380013800");
		assertEquals("手机号码应为11位", submit());
		fill(R.id.et_mobile, "12800138000");
		assertEquals("手机号码格式不正确", submit());
		fill(R.id.et_mobile, "13800138000");
		assertEquals("请输入您的意见或建议", submit());
	}
}
