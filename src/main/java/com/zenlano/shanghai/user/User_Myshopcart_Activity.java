/*
 * Menu screen for shopping. One row opens the goods cart list. The other two open UserNOdata,
 * passing a "title" extra that says either pending payment ("待付款") or shopping orders ("购物订单").
 */
package com.zenlano.shanghai.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.Cart.GoodsCartListActivity;

import zenlano.kit.BaseActivity;

public class User_Myshopcart_Activity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_myshopcart);
		initWidget();
	}
	
	private void initWidget(){
		findViewById(R.id.myshop_content_1).setOnClickListener(this);
		findViewById(R.id.myshop_set2).setOnClickListener(this);
		findViewById(R.id.myshop_set3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myshop_content_1:
			startActivity(GoodsCartListActivity.class);
			break;
			
		case R.id.myshop_set2:
			// Both order rows open the same screen and differ only in the title extra, so that
			// screen's content does not depend on which row was tapped.
			Intent intent1 = new Intent(this, UserNOdata.class);
			intent1.putExtra("title","待付款");
			startActivity(intent1);
			break;
		
		case R.id.myshop_set3:
			Intent intent = new Intent(this, UserNOdata.class);
			intent.putExtra("title","购物订单");
			startActivity(intent);
			break;
		}
		
	}
}
