/*
 * Airport map screen built in code: a full-screen map, a 52 dp title bar over it, and a
 * full-screen search overlay added last, which starts hidden. The bar's right button shows the
 * overlay and hands it the map's currentMapID. The overlay's left title and the back key hide it
 * again. Resume and pause are forwarded to the map view.
 */
package com.zenlano.shanghai.map;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlano.shanghai.R;

import zenlano.kit.NavigationView;
import zenlano.map.SHMapView;
import zenlano.map.searchtool.MapSearchView;
import zenlano.sdk.init.HBActivity;

public class MapActivity extends HBActivity implements  MapSearchView.SearchTitleBarCallBack{

	private SHMapView mapView;
	private RelativeLayout root;
	private NavigationView nav;
	private MapSearchView mapSearchView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		root = new RelativeLayout(this);
		// Children added later draw above earlier ones, so the visible overlay covers both the map
		// and the title bar.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mapSearchView = new MapSearchView(this);
		nav = new NavigationView(this);
		nav.setTitle("机场地图");
		nav.setrightTitleImage(R.drawable.flight_serve_icon_search);
		nav.setRightbuttonVisiable(0);
		nav.navBackListener = new NavigationView.NavBackListener() {
			
			@Override
			public void clickTitleBack() {
				MapActivity.this.finish();
			}

			@Override
			public void clickRightAction() {
				mapSearchView.setVisibility(View.VISIBLE);
				// mapView is assigned after this listener is created, but before setContentView,
				// so no click can arrive while it is still null.
				mapSearchView.setMapID(mapView.currentMapID);
			}
		};
		mapView = new SHMapView(this);
		mapSearchView.callBack = this;
		
		root.addView(mapView, lp);
		root.addView(nav, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dip2px(52)));
		root.addView(mapSearchView, lp);
		mapSearchView.setVisibility(View.GONE);
		setContentView(root);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	/**
	 * Rounds to the nearest pixel: 52 dp at density 1.5 gives 78 + 0.5 = 78.5, cast to 78; at
	 * density 2.0 it gives 104.
	 */
	public int dip2px(float dpValue) {
	    final float scale = getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	@Override
	public void clickRightBUtton(String word) {
	}
	@Override
	public void onEnterKeyDown(String word) {
	}
	@Override
	public void clickLeftTitle() {
		Log.d("hwr", "clickLeftTitle");
		mapSearchView.setVisibility(View.GONE);
	}
	@Override
	public void onBackPressed() {
		// While the overlay is shown, back only hides it; the activity closes only when the
		// overlay is GONE.
		if (mapSearchView.getVisibility() == View.VISIBLE) {
			mapSearchView.setVisibility(View.GONE);
		}else if (mapSearchView.getVisibility() == View.GONE) {
			super.onBackPressed();
		}
	}
	
}
