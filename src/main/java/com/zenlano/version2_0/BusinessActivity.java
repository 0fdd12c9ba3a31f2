/*
 * Hosts two full-size panels, DiningHomeView and BusinessHomeView, stacked in one FrameLayout and
 * switched by a pair of tab buttons. The dining panel is built during creation; the business panel
 * is built on its first tap. Switching hides the other panel with GONE instead of removing it, so
 * each panel keeps its state. Each switch also recolours both tab labels and swaps both tab icons.
 */
package com.zenlano.version2_0;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;

public class BusinessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView business_icon;
    private ImageView dining_icon;
    TextView flightLab;
    TextView hotelLab;

    FrameLayout business_layout;
    private DiningHomeView diningView;
    private BusinessHomeView businessView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_business_activity);
        flightLab = (TextView) findViewById(R.id.ding_text);
        hotelLab = (TextView) findViewById(R.id.business_text);
        dining_icon = (ImageView) findViewById(R.id.dining_icon);
        business_icon = (ImageView) findViewById(R.id.business_icon);
        findViewById(R.id.dining_btn).setOnClickListener(this);
        findViewById(R.id.business_btn).setOnClickListener(this);
        business_layout = (FrameLayout) findViewById(R.id.business_layout);
        diningView = new DiningHomeView(this);
        // The -1, -1 arguments are MATCH_PARENT for width and height, so the panel fills the
        // container.
        business_layout.addView(diningView, -1, -1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dining_btn:
                // Each null check makes its panel created and added at most once; later taps only
                // toggle visibility.
                if (diningView == null) {
                    diningView = new DiningHomeView(this);
                    business_layout.addView(diningView, -1, -1);
                }
                diningView.setVisibility(View.VISIBLE);
                if (businessView != null) {
                    businessView.setVisibility(View.GONE);
                }
                // The chosen tab's label gets rgb(38,116,200) and the other gets rgb(135,145,180).
                // The business branch below mirrors this with the roles swapped.
                flightLab.setTextColor(Color.rgb(38, 116, 200));
                hotelLab.setTextColor(Color.rgb(135, 145, 180));
                business_icon.setImageResource(R.drawable.v2_busness3);
                dining_icon.setImageResource(R.drawable.v2_busness2);
                break;
            case R.id.business_btn:
                if (businessView == null) {
                    businessView = new BusinessHomeView(this);
                    business_layout.addView(businessView, -1, -1);
                }
                businessView.setVisibility(View.VISIBLE);
                if (diningView != null) {
                    diningView.setVisibility(View.GONE);
                }
                hotelLab.setTextColor(Color.rgb(38, 116, 200));
                flightLab.setTextColor(Color.rgb(135, 145, 180));
                business_icon.setImageResource(R.drawable.v2_busness4);
                dining_icon.setImageResource(R.drawable.v2_busness1);
                break;
        }
    }

}
