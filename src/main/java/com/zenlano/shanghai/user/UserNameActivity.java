/*
 * Edits the user's nickname, starting from the name passed in the "name" extra. The name is sent
 * when the button is pressed, and again on pause if it is non-empty and differs from that extra. A
 * successful editUserName writes the new name back into the extra and closes the screen.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class UserNameActivity extends BaseActivity implements View.OnClickListener {
	private EditText chang_name;
	private Button chang_name_button;
	Context mContext=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_name);
		chang_name = (EditText) findViewById(R.id.chang_name);
		chang_name_button = (Button) findViewById(R.id.chang_name_button);
		chang_name.setText(getIntent().getStringExtra("name"));
		chang_name_button.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		String name = chang_name.getText().toString();
		// Only a name that differs from the one shown or last saved is sent.
		if(!TextUtils.isEmpty(name) && !name.equals(getIntent().getStringExtra("name"))){
			editUserName(GlobalConfig.getInstance().userID, name);
		}
	}
	
	//修改昵称
	private void editUserName(String userID, String name) {
		// Builds the editUserName request from alternating key and value arguments: userID and
		// newUserName.
		ServerControl sc = new ServerControl("editUserName","userID", userID,"newUserName",name);
		sc.serverListener=new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if(sr.isContinue){
					// Updating the extra before finish lets the onPause that follows see the name
					// as already saved, so no second request is sent.
					getIntent().putExtra("name", name);
					finish();
				}
				
			}
		};
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.startControl(sc, "正在加载...");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chang_name_button:
			
			String name = chang_name.getText().toString();
			// An empty name is ignored without any message.
			if(!TextUtils.isEmpty(name)){
				editUserName(GlobalConfig.getInstance().userID, name);
			}
			
			break;

		default:
			break;
		}
	}
}
