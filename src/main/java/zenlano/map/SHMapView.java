/*
 * Custom map view that loads one floor's map files and points of interest from the server, hands
 * them to the native GL renderer, and shows floor buttons on the left, a type filter (FootView) at
 * the bottom, and a compass. Creating the view requests the floor "SHA_T2_F3" and the floor list.
 * Clicking a floor calls getMapFileByID, which stores the full point list in pointList, writes the
 * base64 map files when the server has a newer version, then loads the .shp file and plots the
 * points. FootView clicks narrow pointList into currentPointList through footViewItemClick.
 * Rotation reports arrive through rotateCallBAck and are redrawn on the compass through mHandler.
 */
package zenlano.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import zenlano.map.footview.FootView;
import zenlano.map.model.SHMapApi;
import zenlano.map.model.SHMapFileMode;
import zenlano.map.model.SHMapListMode;
import zenlano.map.model.SHPointBean;
import zenlano.map.util.Base64;
import zenlano.map.util.MapScreenAdapterUtils;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/****
 * 
 * 地图 view<br>
 *
 */
@SuppressLint("InflateParams")
public class SHMapView extends FrameLayout implements FootView.FootViewCallback,
		MapViewHelper.MapRotateCallBack {
	public static String SDcardDir = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Folder that receives the decoded .dbf, .shp and .shx files; writeMapData writes here,
	 * GL2JNIView is built with it, and loadMapData reads the .shp from it.
	 */
	public static String mapDataPath = SDcardDir
			+ "/data/data/zenlano.map/mapDATA/";

	/**
	 * Static, so every instance shares it and the most recently constructed view's context is the
	 * one getDir and rotate use.
	 */
	static Context mContext;
	View shMapView;

	float correntRotation;
	public String currentMapID;
	/**
	 * Version sent with every map request; the server's version is compared against it to decide
	 * whether the map files are rewritten.
	 */
	String mapVersion = "0";

	TextView tv_temp_left;
	TextView tv_map_team;
	TextView tv_all_PointType;
	ImageView img_map_compass;
	LinearLayout ll_jni_View;
	LinearLayout ll_map_left;
	FootView ll_map_bottom;
	GL2JNIView mView;

	/**
	 * Screen scale factor used to multiply pixel paddings, e.g. 20 * ratio for each floor row.
	 */
	private float ratio;

	ArrayList<SHPointBean> pointList; // 所有数据源
	ArrayList<SHPointBean> currentPointList;// 赛选于分类之后的数据
	View fl_map_reset;
	ScrollView sc_bottom;

	public SHMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		ratio = MapScreenAdapterUtils.getRatio1080(mContext);
		pointList = new ArrayList<SHPointBean>();
		currentPointList = new ArrayList<SHPointBean>();
		shMapView = View.inflate(context, R.layout.map_view_sh, null);
		// The first floor is requested before initView runs; the reply only uses GL2JNILib and
		// pointList, not the views.
		getMapFileByID("SHA_T2_F3", mapVersion);
		initView();
		addView(shMapView);
	}

	public SHMapView(Context context) {
		this(context, null);
	}

	/**
	 * onResume() 启动渲染线程, 方向的监听
	 */
	public void onResume() {
		mView.onResume();
		// Registers this view for rotation reports, so the compass only turns after onResume has
		// been called.
		mView.mMapViewHelper.mapRotateCallBack = this;
	}

	public void onPause() {
		// Hides the bottom tab; onWindowFocusChanged shows it again when focus returns.
		ll_map_bottom.setVisibility(View.GONE);
	}

	/**
	 * 一定要调用这个方法，：<br>
	 * 执行fragment onDestroy 的时候 执行 MapView.onFinish();<br>
	 * c++ 内存的回收需要执行 的化需要手动调
	 * 
	 */
	public void onFinish() {
		mView.onFinish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// 重新获得焦点时，重新显示底部tab
		if (hasWindowFocus && ll_map_bottom.getVisibility() == View.GONE) {
			ll_map_bottom.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		img_map_compass = (ImageView) shMapView
				.findViewById(R.id.img_map_compass);
		fl_map_reset = shMapView.findViewById(R.id.fl_map_reset);
		fl_map_reset.setOnClickListener(new OnClickListener() { // 矫正监听

					@Override
					public void onClick(View v) {
						Log.d("hwr", "currentThread: " + Thread.currentThread());
						// Asks the native side to reset the map orientation; the compass follows
						// through rotateCallBAck.
						GL2JNILib.rectifyDirection();
					}
				});
		ll_map_bottom = (FootView) shMapView.findViewById(R.id.ll_map_bottom);
		ll_map_bottom.setCallback(this);
		ll_jni_View = (LinearLayout) shMapView.findViewById(R.id.ll_jni_View);
		ll_map_left = (LinearLayout) shMapView.findViewById(R.id.ll_map_left);
		// 1、 GL 渲染
		mView = new GL2JNIView(mContext, mapDataPath);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ll_jni_View.addView(mView, params);
		// The floor buttons are built only after ll_map_left has been found, because addViewLeft
		// adds to it.
		getMapList();
	}

	/**
	 * 获取地图列表
	 */
	void getMapList() {
		ServerControl sc = new ServerControl("getMapList");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {
					sr.exception.printStackTrace();
				} else {
					// Replies where isContinue is false are ignored and no floor buttons are
					// added.
					if (sr.isContinue) {
						SHMapListMode mode = SHMapApi.getMapList(sr.bodyData);
						addViewLeft(mode);
					}
				}
			}
		};
		sc.startControl();
	}

	/**
	 * 获取指定楼层 地图数据
	 * 
	 * @param mapID
	 *            地图（楼层）ID
	 * @param version
	 *            地图版本号
	 */
	void getMapFileByID(final String mapID, final String version) {
		Log.d("hwr", "getMapFileByID");
		currentMapID = mapID;
		// Sends the floor ID and the local version as named request parameters.
		ServerControl sc = new ServerControl("getMapFileByID", new String[] {
				"mapID", "version" }, new String[] { mapID, version });
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception == null) {
					if (sr.isContinue) {
						SHMapFileMode mode = SHMapApi.getMapFileByID(sr.bodyData);
						pointList.clear();
						pointList = mode.pointList;
						Log.d("hwr", "isContinue");
						// Both versions are parsed as integers. For example, with local "0" and
						// server "2" all three files are rewritten before loading; with equal
						// versions the files already in mapDataPath are used.
						if (Integer.valueOf(mode.version) > Integer.valueOf(version)) {
							writeMapData(mode.dbfFile,
									mode.mapName + ".dbf");
							writeMapData(mode.shpFile,
									mode.mapName + ".shp");
							writeMapData(mode.shxFile,
									mode.mapName + ".shx");
						}
						Log.d("hwr", "切换楼层！ 打点 pointList "
								+ pointList.size()
								+ " \r\n mapDataPath:" + mapDataPath);
						// Loads the .shp only after the writes above, so a fresh download is the
						// file that gets read.
						GL2JNILib.loadMapData(mapDataPath+mode.mapName
								+ ".shp");
						// Plots the floor's full unfiltered list; a later bottom-tab choice
						// replaces it with a filtered list.
						GL2JNILib.poiList(pointList);// 调用poi 打点方法
					}
				}
			}
		};
		sc.startControl();
	}

	/**
	 * 这是一个生成文件的简单方法
	 * 
	 * @param fileStr
	 * @param mapName
	 */
	void writeMapData(String fileStr, String mapName) {
		Log.d("hwr", "writeMapData...");
		File mapDir = new File(mapDataPath);
		if(!mapDir.exists()){
			mapDir.mkdirs();
		}
		File mapFile = new File(mapDataPath, mapName);
		try {
			String basePath = mapDir.getCanonicalPath() + File.separator;
			// Rejects any name whose resolved path falls outside mapDataPath. For example,
			// "../x.shp" resolves to the parent folder, so nothing is written.
			if (!mapFile.getCanonicalPath().startsWith(basePath)) {
				Log.d("hwr", "invalid map file name: " + mapName);
				return;
			}
			// The server sends each file as a base64 string, so it is decoded to raw bytes before
			// writing.
			byte[] tmpByte = Base64.decodeData(fileStr);
			OutputStream outputStream = new FileOutputStream(mapFile);
			try {
				outputStream.write(tmpByte);
				Log.d("hwr", "写入成功！");
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	// 返回外部缓存目录下的子目录路径，不存在则创建
	private static String getDir(String dirName) {
		// Uses the static mContext, so a view must have been constructed first.
		String dir = mContext.getExternalCacheDir().getPath()+"/"+dirName+"/";
		File saveDir = new File(dir);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		return dir;
	}

	/******** 左侧楼层布局TextView 的生成 ***************/
	void addViewLeft(SHMapListMode mode) {
		ArrayList<SHMapListMode.MapListBean> mapList = mode.mapList;
		// A null or empty floor list adds no buttons and leaves ll_map_left as it is.
		if (mapList == null || mapList.size() <= 0) {
			return;
		}
		tv_map_team = (TextView) findViewById(R.id.tv_map_team);
		tv_map_team.setPadding(0, (int) (15 * ratio), 0, (int) (15 * ratio));
		tv_map_team.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		for (int i = 0; i < mapList.size(); i++) {
			final SHMapListMode.MapListBean bean = mapList.get(i);
			final TextView item = new TextView(mContext);
			item.setText(bean.floor);
			item.setTextColor(Color.parseColor("#8d8d8d"));
			item.setGravity(Gravity.CENTER);
			item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			// One divider and one row are added per floor; rows are grey until clicked.
			item.setPadding(0, (int) (20 * ratio), 0, (int) (20 * ratio));

			// 生成 分割线
			ImageView line = new ImageView(mContext);
			line.setBackgroundColor(Color.parseColor("#8d8d8d"));
			line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));

			// 设置
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Both lists are cleared before the new floor loads, so a filter from the
					// previous floor is not reused.
					pointList.clear();
					currentPointList.clear();
					if (tv_temp_left != null) {
						tv_temp_left.setTextColor(Color.parseColor("#8d8d8d"));
					}
					item.setTextColor(Color.parseColor("#338AC3"));
					// Remembers the highlighted row so the next click can turn it grey again.
					tv_temp_left = item;
					getMapFileByID(bean.mapID, mapVersion);
				}
			});
			ll_map_left.addView(line);
			ll_map_left.addView(item);
		}
		ll_map_left.setVisibility(View.VISIBLE);
	}


	/********************* 底部 listview 加载完成之后的事件 *****************/
	@Override
	public void footViewItemClick(String parentTypeID, String subTypeID) {
		Log.d("hwr", "parentTypeID: " + parentTypeID + "subTypeID: "
				+ subTypeID);
		currentPointList.clear();
		// "000" is the sentinel FootView sends for "all". Parent "000" copies every point. A
		// parent ID with sub "000" keeps all points of that parent. Otherwise a point must match
		// both IDs; for example, ("12", "5") keeps only points whose parentTypeID is "12" and
		// whose subTypeID is "5".
		if ("000".equals(parentTypeID)) {
			for (SHPointBean shPointBean : pointList) {
				currentPointList.add(shPointBean);
			}
		} else {
			for (SHPointBean shPointBean : pointList) {
				if (parentTypeID.equals(shPointBean.parentTypeID)) {
					if ("000".equals(subTypeID)) {
						currentPointList.add(shPointBean);
					} else {
						if (subTypeID.equals(shPointBean.subTypeID)) {
							currentPointList.add(shPointBean);
						}
					}

				}
			}
		}
		
		Log.d("hwr", "打点 currentPointList: " + currentPointList.size() + " pointList: " + pointList.size());
		
		GL2JNILib.poiList(currentPointList);

	}

	/**
	 * 过滤调用次数
	 */
	int count = 1;

	/**
	 * 过滤 POI
	 * @param list
	 * @param level
	 * @return
	 */
	ArrayList<SHPointBean> poiFilter(ArrayList<SHPointBean> list, int level) {
		// Counts calls for the log line only.
		count++;
		ArrayList<SHPointBean> tempArray = new ArrayList<SHPointBean>();
		for (SHPointBean shPointBean : list) {
			// Points with an empty level are skipped. Others are kept when their level parses to a
			// number no greater than the given one; for example, with level 3, levels "1" and "3"
			// are kept and "5" is dropped.
			if (!TextUtils.isEmpty(shPointBean.level)) {
				if (Integer.valueOf(shPointBean.level) <= level) {
					tempArray.add(shPointBean);
				}
			}
			// 最多点数
			if (tempArray.size() >= 200) {
				return tempArray;
			}
		}
		Log.d("hwr", "tempArray.size=" + tempArray.size() + "第N次" + count);
		return tempArray;
	}


	/**
	 * Built with the Looper of the thread that constructed the view, so rotate runs on that thread
	 * whichever thread reports the rotation.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				rotate(correntRotation);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void rotateCallBAck(float rotation) {
		// Only the latest angle is stored. If several reports arrive before message 0 is handled,
		// each handled message draws the newest value.
		correntRotation = rotation;
		mHandler.sendEmptyMessage(0);
	}

	void rotate(float rotation) {
		Matrix matrix = img_map_compass.getImageMatrix();
		// Converts radians to degrees and negates the angle so the compass turns against the map.
		// For example, a rotation of π/2 gives -90 degrees.
		matrix.setRotate((float) ((-rotation) / Math.PI * 180));
		// The source image is decoded again each time, so rotations do not build on an already
		// rotated bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.map_compass);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		BitmapDrawable myNewBitmapDrawable = new BitmapDrawable(resizedBitmap);
		img_map_compass.setImageDrawable(myNewBitmapDrawable);
	}

}
