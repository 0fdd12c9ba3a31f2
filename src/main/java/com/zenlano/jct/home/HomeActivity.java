/*
 * Hosts three stacked panels: the home view, the followed-flights list and the personal center.
 * The footer bar reports the checked button through ButtonCallback. Each branch raises one panel,
 * shows it and hides the others, then forwards onPause or onResume to the home view as it is
 * hidden or shown. Activity lifecycle calls and activity results are also passed down to the
 * panels.
 */
package com.zenlano.jct.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlano.shanghai.flight.FlightAttentionListActivityView;
import com.zenlano.jct.foot.FootBarLayout;
import com.zenlano.shanghai.user.PersonCenterActivityView;
import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;

public class HomeActivity extends BaseActivity implements FootBarLayout.ButtonCallback {

	private FootBarLayout buttonBar;
	private HomeActivityView homeview;
	private FlightAttentionListActivityView home_flith_view;
	private PersonCenterActivityView home_person_view;
	// 当前页面上下文
	Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity2);
		homeview=(HomeActivityView)findViewById(R.id.home_main_view);
		home_flith_view=(FlightAttentionListActivityView) findViewById(R.id.home_flith_view);
		home_person_view=(PersonCenterActivityView)findViewById(R.id.home_person_view);
		
		
		buttonBar = (FootBarLayout)findViewById(R.id.button_view);
		// Registering this activity routes footer taps to ButtonCallback below.
		buttonBar.callback = this;
		CheckVersionControl.checkVersion();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// All three panels are resumed whichever one is showing, while onPause pauses only the
		// flights list and the home view.
		home_flith_view.visible();
		home_person_view.onResume();
		homeview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		home_flith_view.invisible();
		homeview.onPause();
	}

	@Override
	public void ButtonCallback(int buttonId) {
		switch (buttonId) {
		case R.id.home_main:
			homeview.bringToFront();
			home_flith_view.setVisibility(View.GONE);
			homeview.setVisibility(View.VISIBLE);
			home_person_view.setVisibility(View.GONE);
			homeview.onResume();
			break;
		case R.id.home_flight:
			home_flith_view.bringToFront();
			homeview.setVisibility(View.GONE);
			home_person_view.setVisibility(View.GONE);
			home_flith_view.setVisibility(View.VISIBLE);

			homeview.onPause();
			home_flith_view.visible();
			break;
		case R.id.home_my:
			home_person_view.bringToFront();
			homeview.setVisibility(View.GONE);
			home_flith_view.setVisibility(View.GONE);
			home_person_view.setVisibility(View.VISIBLE);
			
			homeview.onPause();
			home_person_view.onResume();
			break;
		// The message tab hides all three panels without raising or showing another.
		case R.id.home_message:
			homeview.setVisibility(View.GONE);
			home_flith_view.setVisibility(View.GONE);
			home_person_view.setVisibility(View.GONE);

			break;
		}			
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the flights panel receives activity results.
		home_flith_view.activityResule(requestCode, resultCode, data);
	}
}
