package com.zenlano.shanghai.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.foot.FootBarLayout;
import com.zenlano.shanghai.flight.FlightAttentionListActivityView;
import com.zenlano.shanghai.message.AipMessageActivityView;
import com.zenlano.shanghai.user.PersonCenterActivityView;

import zenlano.sdk.init.HBActivity;

/**
 * Hosts four full-screen tab views (home, followed flights, messages and personal center) in one
 * layout and switches between them from the footer bar's callback. Each switch brings the chosen
 * view to the front, makes it the only visible one, and pauses or resumes the home view to match.
 * Activity resume and pause are also passed to the home view, the flights view and, on resume, the
 * personal view.
 */
public class HomeActivity2 extends HBActivity implements FootBarLayout.ButtonCallback
{
    Context mContext = this;
    private HomeActivityView homeview;
    private FlightAttentionListActivityView home_flith_view;
    private PersonCenterActivityView home_person_view;
    private FootBarLayout buttonBar;
    private AipMessageActivityView message;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //初始化ShareSDK
        ShareSDK.initSDK(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity2);
        message = (AipMessageActivityView) findViewById(R.id.home_message_view);
        homeview = (HomeActivityView) findViewById(R.id.home_main_view);
        home_flith_view = (FlightAttentionListActivityView) findViewById(R.id.home_flith_view);
        home_person_view = (PersonCenterActivityView) findViewById(R.id.home_person_view);
        buttonBar = (FootBarLayout) findViewById(R.id.button_view);
        // Footer button taps come back through ButtonCallback below, with the tapped button's id.
        buttonBar.callback = this;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The flights view is made active on every resume, even when another tab is showing.
        home_flith_view.visible();
        home_person_view.onResume();
        homeview.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The personal view gets no pause call here; only the flights and home views are told the
        // activity paused.
        home_flith_view.invisible();
        homeview.onPause();
    }

    @Override
    public void ButtonCallback(int id)
    {
        switch (id)
        {
            // Message tab: the home view is hidden and paused, and the message view is shown and
            // refreshed through OnRusme.
            case R.id.home_message:
                message.bringToFront();
                homeview.setVisibility(View.GONE);
                home_flith_view.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
                message.OnRusme();
                home_person_view.setVisibility(View.GONE);
                homeview.onPause();
                break;
            // Home tab: the only case that resumes the home view; the other tabs pause it.
            case R.id.home_main:
                homeview.bringToFront();
                homeview.setVisibility(View.VISIBLE);
                home_flith_view.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                home_person_view.setVisibility(View.GONE);
                homeview.onResume();
                break;
            // Flights tab: after the view is shown, visible() is called to activate it.
            case R.id.home_flight:
                home_flith_view.bringToFront();
                homeview.setVisibility(View.GONE);
                home_flith_view.setVisibility(View.VISIBLE);
                message.setVisibility(View.GONE);
                home_person_view.setVisibility(View.GONE);
                homeview.onPause();
                home_flith_view.visible();
                break;
            // Personal tab: the personal view is shown and resumed, while the home view is paused.
            case R.id.home_my:
                home_person_view.bringToFront();
                homeview.setVisibility(View.GONE);
                home_flith_view.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                home_person_view.setVisibility(View.VISIBLE);
                homeview.onPause();
                home_person_view.onResume();

                break;

            default:
                break;
        }
    }
}
