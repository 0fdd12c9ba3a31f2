package com.zenlano.shanghai.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.FlightAttentionListActivity;
import com.zenlano.shanghai.user.PersonCenterActivity;

import zenlano.kit.BaseActivity;

/**
 * Home screen that initializes ShareSDK, shows the function grid, and connects the local flight
 * view to the grid, so the grid shows or hides its add-flight cell based on whether flights exist.
 * The title bar's back action opens the personal center, and its right action opens the
 * followed-flights list. Resume and pause are passed on to the flight view.
 */
public class HomeActivity extends BaseActivity
{
    Context mContext = this;
    /**
     * 飞行列表
     */
    private MyFlightView myFlight;
    private FunctionGridView funGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //初始化ShareSDK
        ShareSDK.initSDK(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        mTitleBar.setLeftImg(R.drawable.home_title1);
        mTitleBar.setImageButton(R.drawable.home_title2);
        //功能按钮
        funGrid = (FunctionGridView) findViewById(R.id.fun_grid);
        // add_flight is pinned to the last slot of the first page; if the grid has not been laid
        // out yet, it is only remembered and placed at first layout.
        funGrid.setLeftBottom(R.id.add_flight);

        //用户本地航班添加
        myFlight = (MyFlightView) findViewById(R.id.myFlight);
        //航班列表数据回调
        myFlight.setMyFlightListener(funGrid);
    }

    @Override
    public void clickTitleBack()
    {
        startActivity(PersonCenterActivity.class);
    }

    @Override
    public void clickRightAction()
    {
        //我的关注->my Flight list
        Intent intent = new Intent(this, FlightAttentionListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The flight view is resumed and paused together with the activity.
        myFlight.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        myFlight.onPause();
    }
}
