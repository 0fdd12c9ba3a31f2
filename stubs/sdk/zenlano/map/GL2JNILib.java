/*
 * Stand-in for the native map renderer behind zenlano.map.GL2JNILib (a JNI library that draws a
 * floor's shapefile with OpenGL and plots its points): no native library can be had here. It
 * draws nothing; it keeps what it is given and answers from that: the map file it loads, the
 * points it is to plot (a copy), the point a search shows. The map centre starts at the middle
 * of the shapefile's bounding box and moves to a point that showSearchedPOI shows. A two-finger
 * turn rotates the map and rectifyDirection turns it back to north; each change of direction is
 * reported to MapViewHelper.onMapRotate, as the renderer does. Panning and zooming are not modelled.
 */
package zenlano.map;

import android.view.MotionEvent;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import zenlano.map.model.SHPointBean;

public class GL2JNILib {

	public static String mapDataPath;
	public static MapViewHelper helper;
	public static boolean running;
	/** The .shp last loaded, or null. */
	public static String mapFile;
	/** The points last given to plot. */
	public static ArrayList<SHPointBean> points = new ArrayList<SHPointBean>();
	/** The point last shown by a search, or null. */
	public static SHPointBean searchedPOI;
	/** The map's direction in radians, 0 is north up. */
	public static float rotation;

	private static float centerX, centerY;
	private static float startAngle, startRotation;

	public static void init(String dataPath, MapViewHelper mapViewHelper) {
		mapDataPath = dataPath;
		helper = mapViewHelper;
		release();
	}

	public static void resume() {
		running = true;
	}

	public static void release() {
		running = false;
		mapFile = null;
		points = new ArrayList<SHPointBean>();
		searchedPOI = null;
		rotation = 0;
		centerX = 0;
		centerY = 0;
	}

	/** Loads a floor: the centre goes to the middle of the file's bounding box (0,0 if unreadable). */
	public static void loadMapData(String shpPath) {
		mapFile = shpPath;
		searchedPOI = null;
		centerX = 0;
		centerY = 0;
		try (RandomAccessFile f = new RandomAccessFile(shpPath, "r")) {
			byte[] header = new byte[100];
			f.readFully(header);
			ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			centerX = (float) ((b.getDouble(36) + b.getDouble(52)) / 2);
			centerY = (float) ((b.getDouble(44) + b.getDouble(60)) / 2);
		} catch (Exception e) {
			// no readable shapefile: the centre stays at 0,0
		}
	}

	public static void poiList(ArrayList<SHPointBean> list) {
		points = new ArrayList<SHPointBean>(list);
	}

	public static void showSearchedPOI(SHPointBean bean) {
		searchedPOI = bean;
		centerX = bean.mapX;
		centerY = bean.mapY;
	}

	/** The map coordinates at the centre of the view: {x, y}. */
	public static float[] getCenterMapCoord() {
		return new float[] { centerX, centerY };
	}

	public static void rectifyDirection() {
		rotate(0);
	}

	/** Two fingers turning: the map turns by the change of the angle between them. */
	public static void touch(Gesture gesture) {
		if (gesture.numberOfTouches < 2) {
			return;
		}
		float angle = (float) Math.atan2(gesture.y2 - gesture.y1, gesture.x2 - gesture.x1);
		if (gesture.state == MotionEvent.ACTION_POINTER_DOWN) {
			startAngle = angle;
			startRotation = rotation;
		} else if (gesture.state == MotionEvent.ACTION_MOVE) {
			rotate(startRotation + angle - startAngle);
		}
	}

	private static void rotate(float r) {
		rotation = r;
		if (helper != null) {
			helper.onMapRotate(r);
		}
	}
}
