/*
 * Robolectric tests of the indoor map screen, which is built fresh for each test after the server
 * and SDK are set up. GL2JNILib serves as the renderer's record: its static map file, points,
 * rotation, searched point and centre show what the screen handed it. The tests switch floors,
 * filter points by type and sub type, and turn the map with two fingers and then reset it. They
 * also search a floor and choose a result.
 */
package com.zenlano.shanghai.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.jct.searchtool.ClearableEditText;
import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.map.GL2JNILib;
import zenlano.map.model.SHPointBean;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/**
	 * Rebuilt in setUp for every test, after the server's answers have settled.
	 */
	private MapActivity map;

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		map = Robolectric.buildActivity(MapActivity.class).setup().get();
		Server.settle();
	}

	/** The names of the points the renderer was last given. */
	private static List<String> plotted() {
		// Keeps the renderer's order, so tests can compare filtered lists exactly.
		List<String> out = new ArrayList<>();
		for (SHPointBean p : GL2JNILib.points) {
			out.add(p.pointName);
		}
		return out;
	}

	private TextView labelled(int parent, String text) {
		// Returns the first TextView under the given parent with exactly that text, and fails with
		// the text's name when none matches.
		for (TextView v : Screens.views(map.findViewById(parent), TextView.class)) {
			if (text.equals(v.getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void floorsLoadTheirMapAndPoints() {
		// the default floor is shown, the floors are listed on the left
		assertTrue(GL2JNILib.mapFile.endsWith("SHA_T2_F3.shp"));
		assertEquals(7, GL2JNILib.points.size());
		assertArrayEquals(new float[] { 200, 100 }, GL2JNILib.getCenterMapCoord(), 0);
		// The left column lists a title and then the floors in order.
		assertEquals(Arrays.asList("楼层", "F1", "F2", "F3"), Screens.texts(map.findViewById(R.id.ll_map_left)));

		// Choosing F2 loads that floor's map file, its three points and its own centre.
		labelled(R.id.ll_map_left, "F2").performClick();
		Server.settle();
		assertTrue(GL2JNILib.mapFile.endsWith("SHA_T2_F2.shp"));
		assertEquals(Arrays.asList("面包房", "机场书店", "卫生间"), plotted());
		assertArrayEquals(new float[] { 180, 90 }, GL2JNILib.getCenterMapCoord(), 0);

		// the renderer asks for a bitmap of each label, an empty one too
		assertEquals(1, GL2JNILib.helper.getIntsFromText("", 21, 0xff000000).sizes[0]);
	}

	@Test
	public void typeBarAndSubTypesFilterThePoints() {
		GridView subTypes = map.findViewById(R.id.listview_item_gridview);
		// A type with sub types opens the grid, which here has three entries.
		labelled(R.id.ll_map_scrowll, "服务设施").performClick();
		assertEquals(View.VISIBLE, subTypes.getVisibility());
		assertEquals(3, subTypes.getAdapter().getCount());
		// Picking a sub type plots only that sub type's points and closes the grid.
		subTypes.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("卫生间", "卫生间"), plotted());
		assertEquals(View.GONE, subTypes.getVisibility());

		// a sub type of another parent
		labelled(R.id.ll_map_scrowll, "餐饮").performClick();
		// Index 1 now refers to a sub type of 餐饮, because the grid was filled for that type.
		subTypes.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("星空咖啡"), plotted());

		// The all-types button restores all seven points of the floor.
		map.findViewById(R.id.tv_all_PointType).performClick();
		assertEquals(7, GL2JNILib.points.size());
	}

	@Test
	public void compassFollowsATurnAndResetTurnsBack() {
		// The first child of ll_jni_View is the GL view that takes the touches.
		View gl = ((ViewGroup) map.findViewById(R.id.ll_jni_View)).getChildAt(0);
		ImageView compass = map.findViewById(R.id.img_map_compass);
		Drawable north = compass.getDrawable();
		// The second finger goes down at (100, 0) while the first stays at (0, 0); pointer index 1
		// is shifted into the action's index bits.
		gl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 0));
		// Moving that finger to (0, 100) turns the line between the fingers from the x axis to the
		// y axis, a quarter turn, so the rotation becomes π/2.
		gl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 0, 100));
		Server.settle();
		assertEquals(Math.PI / 2, GL2JNILib.rotation, 1e-4);
		Drawable turned = compass.getDrawable();
		// The compass gets a new drawable object for the turned heading.
		assertNotSame(north, turned);

		map.findViewById(R.id.fl_map_reset).performClick();
		Server.settle();
		// Reset brings the rotation back to exactly 0 and swaps the compass drawable again.
		assertEquals(0, GL2JNILib.rotation, 0);
		assertNotSame(turned, compass.getDrawable());
	}

	@Test
	public void searchOnTheFloorShowsTheChosenPoint() {
		// The search view is found by its type anywhere in the window's tree.
		View searchView = Screens.views(map.getWindow().getDecorView(), zenlano.map.searchtool.MapSearchView.class).get(0);
		map.findViewById(R.id.title_right).performClick();
		assertEquals(View.VISIBLE, searchView.getVisibility());

		ClearableEditText edit = map.findViewById(R.id.map_clearable_editText);
		// The search text goes into the ClearableEditText's inner field.
		edit.mEditText.setText("卫生间");
		map.findViewById(R.id.tv_search_button).performClick();
		Server.settle();
		// nearest to the centre (200,100) first
		ListView results = map.findViewById(R.id.lv_map_search_result_list);
		assertEquals(2, results.getAdapter().getCount());
		// The first result shows the point's name and its floor address.
		assertEquals(Arrays.asList("卫生间", "F3 出发层 C区"), Screens.texts(results.getAdapter().getView(0, null, results)));
		// a search that fails on the network keeps them
		Server.offline(() -> map.findViewById(R.id.tv_search_button).performClick());
		assertEquals(2, results.getAdapter().getCount());

		results.performItemClick(null, 0, 0);
		// Choosing a result hands it to the renderer, centres the map on its point at (350, 40)
		// and closes the search view.
		assertEquals("F3 出发层 C区", GL2JNILib.searchedPOI.address);
		assertArrayEquals(new float[] { 350, 40 }, GL2JNILib.getCenterMapCoord(), 0);
		assertEquals(View.GONE, searchView.getVisibility());
	}

	/**
	 * Builds a two-pointer event: pointer 0 keeps id 0 at (0, 0), and pointer 1 gets id 1 at (x2,
	 * y2). The meta, button, device, edge, source and flag values are 0, and both precisions are
	 * 1.
	 */
	private static MotionEvent twoFingers(int action, float x2, float y2) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[1].x = x2;
		coords[1].y = y2;
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
