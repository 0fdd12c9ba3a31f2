/*
 * Menu screen whose seven tappable entries each open WebActivity with a fixed page key and a title
 * from the matching string resource. onCreate registers the activity as the click listener for all
 * seven views. onClick maps the tapped view's id to the "webID" and "webTitle" extras and then
 * starts the web screen.
 */
package com.zenlano.shanghai.traffic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;
import zenlano.kit.web.WebActivity;

public class TracfficActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself as a Context, which onClick uses to read strings and start
     * WebActivity.
     */
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taffic_activity);
        // Each entry must be registered here, or its taps never reach onClick. Adding an eighth
        // entry needs both a registration here and a case in the switch below.
        findViewById(R.id.taffic_content_1).setOnClickListener(this);
        findViewById(R.id.taffic_content_2).setOnClickListener(this);
        findViewById(R.id.taffic_content_3).setOnClickListener(this);
        findViewById(R.id.taffic_content_4).setOnClickListener(this);
        findViewById(R.id.taffic_content_5).setOnClickListener(this);
        findViewById(R.id.taffic_content_6).setOnClickListener(this);
        findViewById(R.id.taffic_content_7).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per tap. A view id not handled by the switch leaves it unused, and
        // nothing starts.
        Intent aintent = new Intent(mContext, WebActivity.class);
        switch (v.getId()) {
            case R.id.taffic_content_1:
                // These are the extras passed to WebActivity: a fixed page key and the header
                // text. The title resource shares its name with the tapped view id, which keeps
                // each entry's label and page paired.
                aintent.putExtra("webID", "guidao");
                aintent.putExtra("webTitle", mContext.getString(R.string.taffic_content_1));
                mContext.startActivity(aintent);
                break;
            case R.id.taffic_content_2:
                aintent.putExtra("webID", "changtu");
                aintent.putExtra("webTitle", mContext.getString(R.string.taffic_content_2));
                mContext.startActivity(aintent);
                break;
            case R.id.taffic_content_3:
                aintent.putExtra("webID", "dimian");
                aintent.putExtra("webTitle", mContext.getString(R.string.taffic_content_3));
                mContext.startActivity(aintent);
                break;
            case R.id.taffic_content_4:
                aintent.putExtra("webID", "yexiao");
                aintent.putExtra("webTitle", mContext.getString(R.string.taffic_content_4));
                mContext.startActivity(aintent);
                break;
            case R.id.taffic_content_5:
                aintent.putExtra("webID", "chuzu");
                aintent.putExtra("webTitle", mContext.getString(R.string.taffic_content_5));
                mContext.startActivity(aintent);
                break;
            case R.id.taffic_content_6:
                aintent.putExtra("webID", "chuansuo");
                aintent.putExtra("webTitle", mContext.getString(R.string.taffic_content_6));
                mContext.startActivity(aintent);
                break;
            case R.id.taffic_content_7:
                aintent.putExtra("webID", "xingche");
                aintent.putExtra("webTitle", mContext.getString(R.string.taffic_content_7));
                mContext.startActivity(aintent);
                break;
        }
    }
}
