/*
 * Shows one store's goods in a grid and opens a goods detail screen when a cell is tapped.
 * onCreate reads the "storeID" extra and calls goodList, which sends a "goodList" request through
 * a ProgressDialog. On a continuing result, serverFinish parses the body into the mode field and
 * wraps mode.goodsList in a BusinessGoodsListAdapter. The item click listener reads that same mode
 * field, so it relies on the adapter having been built from it.
 */
package com.zenlano.shanghai.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.goods.GoodsDetailsActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHGoodsListMode;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class BusinessGoodsListActivity extends BaseActivity {
	Context mContext = this;
	private GridView 		 grid_good_list;
	/**
	 * 商品列表--model
	 */
	private SHGoodsListMode mode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_goods_list_activity);
		grid_good_list = (GridView) findViewById(R.id.grid_good_list);
		// The launching intent must carry extras that include "storeID", because getExtras() is
		// dereferenced directly.
		String storeID = getIntent().getExtras().getString("storeID");
		this.goodList(storeID);
		
		grid_good_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent 		intent 			= new Intent(mContext,GoodsDetailsActivity.class);
				// The grid has no items until serverFinish sets the adapter, right after assigning
				// mode, so any clicked position indexes the same goodsList that the adapter shows.
				intent.putExtra("goodsID", mode.goodsList.get(position).goodsID);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 商品列表接口 goodList
	 */
	void goodList(String storeID){
		
		ServerControl sc = new ServerControl("goodList","storeID",storeID);
		
		sc.serverListener = new ServerControl.ServerListener(){

			@Override
			public void serverFinish(ServerResult sr) {
				// The body is parsed only when isContinue is set; otherwise no adapter is set and
				// the grid stays empty.
				if (sr.isContinue) {
					mode = SHBusinessApi.goodList(sr.bodyData);
					BusinessGoodsListAdapter adapter = new BusinessGoodsListAdapter(mContext, mode.goodsList);
					grid_good_list.setAdapter(adapter);
				}
			}};
			
		new ProgressDialog(mContext).startControl(sc, null);
	}
	
}
