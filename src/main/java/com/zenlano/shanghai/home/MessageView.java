/*
 * Shows the title of the first message returned by the server's "messageList" call inside a custom
 * frame view and makes that title open AiportMessageListActivity. The constructor inflates the
 * home_message layout, starts the request through messageList and then adds the inflated view; the
 * result is applied later in serverFinish.
 */
package com.zenlano.shanghai.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.message.AiportMessageListActivity;
import com.zenlano.jct.message.model.SHBaseFuctionApi;
import com.zenlano.jct.message.model.SHFMessageMode;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class MessageView extends FrameLayout {
	private Context mContext;
	private TextView home_message;
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		View column_weather = View.inflate(context, R.layout.home_message, null);
		home_message = (TextView) column_weather.findViewById(R.id.home_message);
		messageList();
		this.addView(column_weather);
	}
	/**
	 * Code-only constructor; delegates with null attributes so both paths inflate the layout and
	 * start the request.
	 */
	public MessageView(Context context) {
		this(context, null);
	}
	
	/**
	 * Requests page 1 with isMain "1". Text and tap handler are set only when sr.isContinue is
	 * true, parsing returns a mode and the list is non-empty; otherwise the layout's default text
	 * stays and the title is not clickable.
	 */
	public void messageList(){
		ServerControl sc = new ServerControl("messageList",
				"pageNumber", 1,
				"isMain", "1");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					SHFMessageMode mode = SHBaseFuctionApi.messageListParse(sr.bodyData);
					if (mode != null){
						if (mode.messagList.size() > 0){
							final SHFMessageMode.MsgBean msg = mode.messagList.get(0);
							home_message.setText(msg.title);
							home_message.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									mContext.startActivity(new Intent(mContext, AiportMessageListActivity.class));
								}
							});
						}
					}
				}
			}
		};
		sc.startControl();
	}
}
