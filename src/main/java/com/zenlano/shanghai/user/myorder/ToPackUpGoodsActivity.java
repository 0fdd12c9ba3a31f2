/*
 * Pick-up goods screen; it only sets its layout and has no behaviour of its own.
 */
package com.zenlano.shanghai.user.myorder;

import android.os.Bundle;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;

/**待取商品*/
public class ToPackUpGoodsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_to_pick_up_goods_activity);
	}
	
}
