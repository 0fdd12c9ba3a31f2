/*
 * Acts as a pass-through into the external check-in SDK: on resume it registers a callback that
 * only logs results, sets the SDK to open the travel record screen, and builds extras with the app
 * id, key and a language flag. It then starts the chosen SDK activity and finishes itself.
 */
package com.zenlano.jct.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norsabex.umesdk.checkin.activity.CheckInfoSelectSeats;
import com.norsabex.umesdk.checkin.activity.CheckLoginActivity;
import com.norsabex.umesdk.checkin.data.CkiResultInfo;
import com.norsabex.umesdk.checkin.data.NorsabexCallback;
import com.norsabex.umesdk.checkin.data.c2s.C2sFlightBean;
import com.norsabex.umesdk.helper.NorsabexSdk;

import zenlano.kit.BaseActivity;

public class Home_zhiji_activity extends BaseActivity {
	
	public static final String APP_ID = "app_id";
	public static final String APP_KEY = "app_key";
	public static final String L_ZH = "l_zh";

	String appid ="YOUR_APP_ID";
	String appkey ="YOUR_APP_KEY";
	/**
	 * Extras for the SDK screen, filled in onResume before the intent is built.
	 */
	Bundle bundle = new Bundle();
	Intent intent = null;

	@Override
	protected void onResume() {
		super.onResume();
		// The callback only logs; it does not pass any result back to the app.
		NorsabexCallback callback = new NorsabexCallback() {  
            @Override  
            public void onCkiResult(CkiResultInfo result) {  
            	Log.v("onCkiResult", "ckiResult");
                if (result != null) {  
                	Log.v("onCkiResult", "flightNo："+result.getFlightNo());  
                }  
            }  
              
        };  
        NorsabexSdk.setCallback(callback);
        NorsabexSdk.setJumpType(NorsabexSdk.JUMP_TO_TRAVEL_RECORD);
        
		bundle.putString(APP_ID, appid);
		bundle.putString(APP_KEY, appkey);
		
		// jumpType is read right after setJumpType, so the branch follows the jump type set above.
		if (NorsabexSdk.jumpType == NorsabexSdk.JUMP_TO_TRAVEL_RECORD) {
			intent = new Intent(this, CheckLoginActivity.class);
		} else if (NorsabexSdk.jumpType == NorsabexSdk.JUMP_TO_SEAT_MAP) {

            C2sFlightBean c2s = new C2sFlightBean();
            c2s.setTktNo("");
            c2s.setFlightDate("");
            c2s.setFlightNo("");
            c2s.setDeptAirportCode("");
            c2s.setDestAirportCode("");
            c2s.setPassengerName("");
            bundle.putSerializable("c2s", c2s);
			intent.setClass(this, CheckInfoSelectSeats.class);
		}

		// The L_ZH flag is always 0 here.
		bundle.putInt(L_ZH, 0); 
		intent.putExtras(bundle); 
		startActivity(intent); 
		// Finishing right after the launch means returning from the SDK flow does not come back to
		// this activity.
		finish();
	}

}
