/*
 * Shows the signed-in user's profile: nickname, masked phone number and avatar, with rows that
 * open the name, phone and password screens or a photo picker. On every resume it reads the user
 * ID from GlobalConfig and, if it is non-empty, sends a "userInfo" request behind a progress
 * dialog. The callback parses the body into a UserMode and fills the views. Picked photos go
 * through CanmlTools, which is built with this activity as its callback: successful activity
 * results are handed to it, and camerPickphoto shows the chosen image in the avatar view.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.model.UserApi;
import com.zenlano.shanghai.user.model.UserMode;
import com.zenlano.shanghai.utils.CanmlTools;
import com.zenlano.shanghai.utils.ImageTools;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class User_Info_Activity extends BaseActivity implements View.OnClickListener, CanmlTools.CamerCallback{
	
	private Context mContext = this;
	private CanmlTools canmlTools = null;
	
	private ImageView icon;
	private TextView perceter_name,tv_mobile;
	
	private String userID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		canmlTools = new CanmlTools(mContext,this);
		initWidget();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on each resume lets the fields show edits made in screens opened from here; an
		// empty ID skips the request and leaves the views unchanged.
		userID = GlobalConfig.getInstance().userID;
		if(!TextUtils.isEmpty(userID))userInfo(userID);
	}
	
	private void initWidget(){
		icon = (ImageView)findViewById(R.id.info_icon_img);
		perceter_name = (TextView)findViewById(R.id.perceter_name);
		tv_mobile = (TextView)findViewById(R.id.tv_mobile);
		findViewById(R.id.info_icon).setOnClickListener(this);
		findViewById(R.id.info_name).setOnClickListener(this);
		findViewById(R.id.info_phone).setOnClickListener(this);
		findViewById(R.id.info_chang_pswd).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.info_icon :
			canmlTools.showCanmel(v.getId(),2);
			break;
		case R.id.info_name :
			intent.setClass(this, UserNameActivity.class);
			// The edit screen gets the name currently shown, which is empty until a nickname has
			// been loaded.
			intent.putExtra("name", perceter_name.getText().toString());
			startActivity(intent);
			break;

		case R.id.info_phone :
			startActivity(UserPhoneActivity.class);
			break;
		case R.id.info_chang_pswd :
			startActivity(UserPasswordActivity.class);
			break;
		default :
			break;
		}
	}
	
	private void userInfo(String userID){
		ServerControl sc = new ServerControl("userInfo","userID",userID);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				// When isContinue is false, nothing is updated.
				if(sr.isContinue){
					UserMode m = UserApi.userInfoParse(sr.bodyData);
					// An empty nickname leaves the view at the visibility set by the layout.
					if(!TextUtils.isEmpty(m.nickName)){
						perceter_name.setVisibility(View.VISIBLE);
						perceter_name.setText(m.nickName);
					}
					
					if(!TextUtils.isEmpty(m.phone)){
						// Keeps the first three characters and everything from index 7 on, so
						// "13812345678" becomes "138****5678".
						String userMobileHead = m.phone.substring(0, 3);
						String userMobileEnd = m.phone.substring(7, m.phone.length());
						tv_mobile.setText(userMobileHead+"****"+userMobileEnd);
					}
					
					if(!TextUtils.isEmpty(m.icon)){
						ImgCache.cache(m.icon, icon, R.drawable.user_defalt_icon).joinCacheList();
					}
				}
			}
			
		};
		// The request is started through the progress dialog, which shows a loading message while
		// it runs.
		new ProgressDialog(mContext).startControl(sc, "正在加载...");
	}

	@Override
	public void camerPickphoto(String imageUri,int type) {
			System.out.println("imageUri:"+imageUri);
			// Decodes to a square of 65 density-scaled pixels, for example 130 by 130 at density
			// 2.0, so a large photo is not loaded at full size.
			Bitmap tempbBitmap = ImageTools.bitmapFromPath(imageUri, (int)(ImageTools.getDensity() * 65), (int)(ImageTools.getDensity() * 65));  
			icon.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap));
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Cancelled or failed picks are ignored, so the avatar stays unchanged.
        if(resultCode==RESULT_OK){ 
        	canmlTools.onresult(requestCode, data);
        }  
    } 
}
