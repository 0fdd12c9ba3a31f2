/*
 * Tests the home screen's tabs. The main tab has an airport-specific title, a grid of service
 * cells, ads and a messages button. An airport picked from the title's popup list is stored and
 * restored on the next start. Followed flights appear as pages of the my-flights view, and the
 * footer radio buttons switch between the main, flight and person views. On resume the screen can
 * offer a nearby airport found through location, and it can offer a newer app version.
 * Server.settle follows each step that loads data, and started consumes the next recorded start
 * intent.
 */
package com.zenlano.jct.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenlano.jct.home.model.FlightModel;
import com.zenlano.jct.utils.SharepreferenceFile;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.flight.FlightDetailActivity;
import com.zenlano.shanghai.flight.FlightSearchActivity2;
import com.zenlano.shanghai.home.MyFlightView2;
import com.zenlano.shanghai.message.AiportMessageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.MyApplication;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.config.SystemConfig;
import zenlano.sdk.serverApi.ServerControl;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		Server.start();
		// Location permissions are granted before any activity is built, so the home screen can
		// ask for location updates in the nearby-airport test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Screens.launch();
		// Every test starts with needUpdate false, and the nearby-airport test sets it to true
		// itself before it builds the screen.
		MyApplication.needUpdate = false;
	}

	/**
	 * setup creates, starts and resumes the activity. The settle then lets the server replies fill
	 * the tabs before any check reads them.
	 */
	private HomeActivity openHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Server.settle();
		return home;
	}

	/** Picks the airport from the title's list. */
	private static void pick(HomeActivity home, String code) {
		home.findViewById(R.id.home_main_view).findViewById(R.id.title_center).performClick();
		ListView list = (ListView) Screens.inPopup(home, R.id.list_jc);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (code.equals(((FlightModel) list.getAdapter().getItem(i)).airportCode)) {
				list.performItemClick(null, i, i);
			}
		}
		Server.settle();
	}

	private static String started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeTabShowsAirportGridAndAdsAndTheirActionsOpenScreens() {
		HomeActivity home = openHome();
		View tab = home.findViewById(R.id.home_main_view);
		TitleBarLayout title = tab.findViewById(R.id.titlebar);
		assertEquals("北京首都国际机场", title.getTitle());
		assertTrue(Screens.texts(tab).contains("航班查询"));
		assertTrue(Screens.texts(tab).contains("北京天气"));

		// a page cell opens its screen
		GridView grid = tab.findViewById(R.id.gridview);
		// The caption's index in the grid's texts is used as the cell's child position.
		int cell = Screens.texts(grid).indexOf("航班查询");
		grid.getChildAt(cell).performClick();
		assertEquals(FlightSearchActivity2.class.getName(), started());
		// a dialog cell shows its dialog
		grid.getChildAt(Screens.texts(grid).indexOf("服务热线")).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// the ads: PEK's own and the one for every airport; a click opens its link
		ADScrollView ad = tab.findViewById(R.id.ad);
		List<ImageView> boards = new ArrayList<>();
		// Only images with click listeners count as ad boards. The two expected are the airport's
		// own ad and the ad for every airport.
		for (ImageView board : Screens.views(ad, ImageView.class)) {
			if (board.hasOnClickListeners()) {
				boards.add(board);
			}
		}
		assertEquals(2, boards.size());
		boards.get(0).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith(".html"));

		// the title's right button opens the airport messages
		title.findViewById(R.id.title_right).performClick();
		assertEquals(AiportMessageListActivity.class.getName(), started());
	}

	@Test
	public void pickingAnAirportSetsTitleCodeGridAndIsRemembered() {
		HomeActivity home = openHome();
		View tab = home.findViewById(R.id.home_main_view);
		// A pick changes the title, MyApplication.code and the weather caption, and it adds the
		// code to the stored flight city.
		pick(home, "PVG");

		assertEquals("上海浦东国际机场", ((TitleBarLayout) tab.findViewById(R.id.titlebar)).getTitle());
		assertEquals("PVG", MyApplication.code);
		assertTrue(Screens.texts(tab).contains("上海天气"));
		assertTrue(SharepreferenceFile.readFlightCity().contains("PVG"));

		// the next start restores the pick
		tab = openHome().findViewById(R.id.home_main_view);
		assertEquals("上海浦东国际机场", ((TitleBarLayout) tab.findViewById(R.id.titlebar)).getTitle());
		assertTrue(Screens.texts(tab).contains("上海天气"));
	}

	@Test
	public void myFlightsPageThroughAndOpenTheDetail() {
		// Both flights are followed through the server before the screen opens, so my-flights
		// loads two pages. Flight IDs are the flight number, an underscore and a date one or two
		// days ahead.
		Server.send(new ServerControl("addAttention", "flightID", "CA1501_" + LocalDate.now().plusDays(1)));
		Server.send(new ServerControl("addAttention", "flightID", "MU5102_" + LocalDate.now().plusDays(2)));
		HomeActivity home = openHome();
		MyFlightView2 my = home.findViewById(R.id.myFlight);
		assertEquals(View.VISIBLE, my.getVisibility());
		ViewPager pager = my.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// ViewPager children are not kept in page order, so the page for MU5102 is found by its
		// text rather than by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Screens.texts(pager.getChildAt(i)).contains("MU5102")) {
				pager.getChildAt(i).performClick();
			}
		}
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FlightDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("MU5102_" + LocalDate.now().plusDays(2), detail.getStringExtra("flightID"));
	}

	@Test
	public void footerSwitchesTabs() {
		Server.send(new ServerControl("addAttention", "flightID", "CA1831_" + LocalDate.now().plusDays(1)));
		HomeActivity home = openHome();
		((RadioButton) home.findViewById(R.id.home_flight)).setChecked(true);
		Server.settle();
		View flights = home.findViewById(R.id.home_flith_view);
		assertEquals(View.VISIBLE, flights.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_main_view).getVisibility());
		assertTrue(Screens.text(flights).contains("CA1831"));

		((RadioButton) home.findViewById(R.id.home_my)).setChecked(true);
		View my = home.findViewById(R.id.home_person_view);
		assertEquals(View.VISIBLE, my.getVisibility());
		assertEquals(View.GONE, flights.getVisibility());
		assertTrue(Screens.text(my).contains("登录"));

		((RadioButton) home.findViewById(R.id.home_main)).setChecked(true);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_main_view).getVisibility());
	}

	@Test
	public void nearbyAirportIsOfferedOnResume() {
		// needUpdate is set before the build so this screen looks for a nearby airport. Picking
		// PEK first makes the nearby airport differ from the current one.
		MyApplication.needUpdate = true;
		ActivityController<HomeActivity> ctl = Robolectric.buildActivity(HomeActivity.class).setup();
		Server.settle();
		pick(ctl.get(), "PEK");

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location atPudong = new Location(LocationManager.NETWORK_PROVIDER);
		atPudong.setLatitude(31.1450);
		atPudong.setLongitude(121.8070);
		// A network fix near Pudong is delivered once the main looper is idled. It sets
		// MyApplication.data.airportCode to PVG, while the current airport still has to be changed
		// by confirming.
		shadowOf(lm).simulateLocation(atPudong);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PVG", MyApplication.data.airportCode);

		// A pause followed by a resume shows the offer dialog naming the nearby airport. Its
		// positive button switches the code and the title to PVG.
		ctl.pause().resume();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("上海浦东国际机场"));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Server.settle();
		assertEquals("PVG", MyApplication.code);
		assertEquals("上海浦东国际机场", ((TitleBarLayout) ctl.get().findViewById(R.id.home_main_view).findViewById(R.id.titlebar)).getTitle());
	}

	@Test
	public void checkVersionOffersTheServersVersionWhenItDiffers() {
		// The local version is set to differ from the server's, which the dialog title gives as
		// 1.0. Confirming, then idling the looper, starts an ACTION_VIEW intent.
		SystemConfig.getInstance().version = "0.9";
		openHome();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getTitle().toString().contains("1.0"));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
	}
}
