/*
 * Asks the user to pick a role and returns it to the caller as the "userRole" extra with
 * RESULT_OK. Each of the three options sends a fixed code: "0", "1" or "2". Tapping the root
 * layout closes the screen without setting a result, so the caller receives a cancel. Both ways
 * out slide the screen away with bottom_out.
 */
package com.zenlano.shanghai.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;

public class UserRoleActivity extends BaseActivity {
	
	private Context mContext = this;
	private RelativeLayout rootLayout;
	private View tv_cengji;
	private View tv_jieji;
	private View tv_songji;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_identity);
		
		initWidget();
	}


	private void initWidget() {
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		tv_cengji = (View) findViewById(R.id.tv_cengji);
		tv_jieji = (View) findViewById(R.id.tv_jieji);
		tv_songji = (View) findViewById(R.id.tv_songji);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		rootLayout.setOnClickListener(myOnClickListener);
		tv_cengji.setOnClickListener(myOnClickListener);
		tv_jieji.setOnClickListener(myOnClickListener);
		tv_songji.setOnClickListener(myOnClickListener);
	}
	
	class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.rootLayout:
				finish();
				overridePendingTransition(0, R.anim.bottom_out);
				break;
			case R.id.tv_cengji:
				selectUserIdentity("0");
				break;
			case R.id.tv_jieji:
				selectUserIdentity("1");
				break;
			case R.id.tv_songji:
				selectUserIdentity("2");
				break;
			}
		}

	}
	

	/**
	 * The result intent only carries the extra back to the calling activity; its target class is
	 * never started.
	 */
	private void selectUserIdentity(String userRole) {
		Intent intent = new Intent(mContext, FlightDetailActivity.class);
		intent.putExtra("userRole", userRole);
		setResult(RESULT_OK,  intent);
		finish();
		overridePendingTransition(0, R.anim.bottom_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void clicktohide() {
		finish();
	}
	
}
