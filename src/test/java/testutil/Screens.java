package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import zenlano.kit.LaunchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Opens screens the way Android does and reads what they show. */
public class Screens {

	/** Starts the app the way its launcher does: the splash reads the configuration, sets up the SDK and restores the user. */
	public static void launch() {
		Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Starts the activity that the app last asked for, or null. */
	public static Activity next() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
			Server.settle();
			return ctl.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The views of class c under v, in order. */
	public static <T extends View> List<T> views(View v, Class<T> c) {
		List<T> out = new ArrayList<>();
		if (c.isInstance(v)) {
			out.add(c.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) v).getChildAt(i), c));
			}
		}
		return out;
	}

	/** All that the visible TextViews under v show, as one text. */
	public static String text(View v) {
		return String.join(" ", texts(v));
	}

	/** The view with that id in a window of the activity other than its own (a popup's). */
	public static View inPopup(Activity a, int id) {
		for (View w : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
			View found = w.findViewById(id);
			if (found != null && w != a.getWindow().getDecorView()) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the visible TextViews under v, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		walk(v, out, false);
		return out;
	}

	/** One line per view that has an id or a text: the id's name, the class and the text. */
	public static List<String> describe(View v) {
		List<String> out = new ArrayList<>();
		walk(v, out, true);
		return out;
	}

	private static void walk(View v, List<String> out, boolean full) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (full) {
			String id = "";
			if (v.getId() != View.NO_ID) {
				try {
					id = v.getResources().getResourceEntryName(v.getId());
				} catch (RuntimeException e) {
					id = String.valueOf(v.getId());
				}
			}
			if (!id.isEmpty() || !text.isEmpty()) {
				out.add((id.isEmpty() ? "-" : id) + " " + v.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\""));
			}
		} else if (!text.isEmpty()) {
			out.add(text);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				walk(g.getChildAt(i), out, full);
			}
		}
	}
}
