/*
 * Shows the user's saved passengers as a checkable list and returns the chosen ones to the calling
 * screen. onCreate restores any earlier selection from the "passengerListIsChecked" extra and
 * caches the screen width and user ID. onResume reloads the passengers from the server on every
 * visit and builds a new inner adapter each time. The adapter and the activity share
 * passengerListIsChecked: checkbox taps add or remove beans, and the swipe-revealed delete button
 * removes a passenger both locally and on the server. Tapping btn_ok sets result 1001 with the
 * selection, or 1002 when nothing is selected, then finishes.
 */
package com.zenlano.shanghai.airticket.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHAirTicketApi;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPassengerMode;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPassengerMode.PassengerBean;
import com.zenlano.shanghai.customview.title.TitleBarLayout;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 乘机人添加联系人信息完成后，选择乘机人
 */ 
public class AirTicketPassengerSelectActivity extends BaseActivity implements View.OnClickListener{
	Context mContext = this;
	private ProgressView sh_progress_view;//进度展示页
	private View tv_add_passenger;//添加乘机人
	private View btn_ok;//确定
	private TitleBarLayout titlebar;//头标题
	private DisplayMetrics dm;//屏幕参数
	private String userID;//用户ID
	private ListView passenger_listView;
	ArrayList<PassengerBean> passengerList;
    /**
     * Shared by the adapter and btn_ok; onCreate replaces it with the caller's list whenever the
     * intent carries extras.
     */
    ArrayList<PassengerBean> passengerListIsChecked = new ArrayList<PassengerBean>(); //已经选择的数据
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_select_passenger_id_activity);
		
		Bundle mBundle = getIntent().getExtras();
		if(mBundle!=null){
			// Ticks reappear only where contains(), through PassengerBean.equals, matches a bean
			// from the freshly loaded list.
			passengerListIsChecked = (ArrayList<PassengerBean>)mBundle.getSerializable("passengerListIsChecked"); 
		}
		
		sh_progress_view = (ProgressView) findViewById(R.id.sh_progress_view);
		tv_add_passenger = findViewById(R.id.tv_add_passenger);
		btn_ok = findViewById(R.id.btn_ok);
		tv_add_passenger.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		passenger_listView = (ListView) findViewById(R.id.passenger_listView);

		dm = new DisplayMetrics();
		// The width in pixels goes to the adapter so each row's content pane fills the screen and
		// the action buttons start off-screen to the right.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		userID = GlobalConfig.getInstance().userID;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate also refreshes the list after returning from the
		// add screen; the first load happens here too, since onResume follows onCreate.
		getPassenger(userID);
	}
	/**
	 * 
	 * @Title: getPassenger
	 * @Description: 查询乘客
	 * @param userID    参数
	 * @return void    返回类型
	 * @throws
	 */
	void getPassenger(final String userID) {
		ServerControl sc = new ServerControl("getPassenger", "userID", userID);
		sc.serverListener = new ServerControl.ServerListener() {
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {
					// 进行错误提示：
					sh_progress_view.showError();
				} else {
					// When there is no exception but isContinue is false, nothing changes and the
					// previous adapter stays in place.
					if (sr.isContinue) {
						// 如果结果正确，则对Activity内容赋值
						SHAirTicketPassengerMode mode = SHAirTicketApi.getPassenger(sr.bodyData);
						passengerList = mode.passengerList;
						// The adapter holds the same list object as passengerList, so the
						// adapter's removals also change the activity's list.
						AirTicketPassengerSelectAdapter mAdapter = new AirTicketPassengerSelectAdapter(mContext, dm.widthPixels, passengerList);
						passenger_listView.setAdapter(mAdapter);
					}
				}
			}
		};
		sh_progress_view.startControl(sc, null);
	}
	/**
	 * 
	 * @Title: delPassenger   
	 * @Description: 删除乘机人
	 * @param passengerID    参数
	 * @return void    返回类型   
	 * @throws
	 */
	void delPassenger(final String passengerID){
		ServerControl sc = new ServerControl("delPassenger", "userID", userID, "passengerID", passengerID);
		sc.serverListener = new ServerControl.ServerListener() {
			public void serverFinish(ServerResult sr) {
				// 删除未成功时重新查询，恢复列表
				if (sr.exception != null || !sr.isContinue) {
					getPassenger(userID);
				}
			}
		};
		ProgressDialog mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.startControl(sc, "正在删除乘机人...");
	}
	
	/**
	 * Each row is a horizontal scroller whose content pane is one screen wide. Swiping left
	 * reveals an action area with three buttons, of which only button2 (delete) is acted on.
	 * Releasing the touch snaps the row fully open or shut.
	 */
	public class AirTicketPassengerSelectAdapter extends BaseAdapter  implements View.OnClickListener {

		private Context mContext;
		private int mScreentWidth;
		ArrayList<PassengerBean> passengerList;
		public AirTicketPassengerSelectAdapter(Context context, int screentWidth, ArrayList<PassengerBean> passengerList) {
			this.mContext = context;
			this.mScreentWidth = screentWidth;
			this.passengerList = passengerList;
		}

		/** Adapter中我们定义变量和方法 **/
		@Override
		public int getCount() {
			return passengerList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; the code reads beans straight from
			// passengerList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.air_ticket_select_passenger_item_list, parent, false);
				holder = new ViewHolder();
				holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
				holder.action = convertView.findViewById(R.id.ll_action);
				holder.btOne = (Button) convertView.findViewById(R.id.button1);
				holder.btTwo = (Button) convertView.findViewById(R.id.button2);
				holder.btThree = (Button) convertView.findViewById(R.id.button3);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv);
				holder.check_box_passenger_left = (CheckBox) convertView.findViewById(R.id.check_box_passenger_left);
				holder.tv_passenger_name = (TextView) convertView.findViewById(R.id.tv_passenger_name);
				holder.tv_passenger_certificateNum = (TextView) convertView.findViewById(R.id.tv_passenger_certificateNum);
				holder.tv_passenger_type = (TextView) convertView.findViewById(R.id.tv_passenger_type);
				holder.content = convertView.findViewById(R.id.ll_content);
				// The LayoutParams are changed in place once, when the row is inflated; recycled
				// rows keep that width.
				ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
				lp.width = mScreentWidth;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 复用的行也要更新按钮对应的位置
			holder.btOne.setTag(position);
			holder.btTwo.setTag(position);
			holder.btThree.setTag(position);

			/** Adapter中判断具体的要用到的数据，并传给前来的view进行绑定显示对应数据 **/
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean ret = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						ViewHolder holder = (ViewHolder) v.getTag();
						int scrollX = holder.hSView.getScrollX();
						int actionW = holder.action.getWidth();
						if (scrollX < (actionW / 2)) {
							holder.hSView.smoothScrollTo(0, 0);
						} else {
							holder.hSView.smoothScrollTo((actionW), 0);
						}
						ret = true;
						break;
					}
					return ret;
				}
			});
			// A recycled row may still be swiped open from another position, so it is closed
			// before showing this bean.
			if (holder.hSView.getScrollX() != 0) {
				holder.hSView.scrollTo(0, 0);
			}
			final PassengerBean bean = passengerList.get(position);
			holder.tv_passenger_name.setText(bean.name);
			// passengerType "2" marks an infant ticket, which shows the birth date instead of a
			// certificate.
			if ("2".equals(bean.passengerType)) {
				holder.tv_passenger_type.setText("婴儿票");
				holder.tv_passenger_certificateNum.setText("出生日期:" + bean.birthDate);
			} else {
				String[] certificateTypeBuf = { "身份证:", "护照:", "军人证:" };
				// certificateType is used as an array index: "0" is ID card, "1" passport and "2"
				// military ID, the same order as the add form's spinner.
				int index = Integer.valueOf(bean.certificateType);
				holder.tv_passenger_type.setText("");
				holder.tv_passenger_certificateNum.setText(certificateTypeBuf[index] + bean.certificateNum);
			}
			 
            if (passengerListIsChecked.contains(bean)) { 
            	holder.check_box_passenger_left.setChecked(true);
            } else { 
            	holder.check_box_passenger_left.setChecked(false);
            }

			holder.btOne.setOnClickListener(this);
			holder.btTwo.setOnClickListener(this);
			holder.btThree.setOnClickListener(this);

			final ViewHolder holder1 = holder;
			// An click listener is used, not a checked-change listener, so the setChecked calls
			// above never touch the selection. isChecked() already reflects the new state when
			// this runs.
			holder.check_box_passenger_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder1.check_box_passenger_left.isChecked()) {
						passengerListIsChecked.add(bean);
						Log.d("hwr", "add(bean)");
					} else {//如果数据已经存在，由删除数据里面删除
						if(passengerListIsChecked.contains(bean)){
							passengerListIsChecked.remove(bean);
							Log.d("hwr", "remove(bean)");
						}
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			public HorizontalScrollView hSView;
			public View content;
			public View action;
			public Button btOne;
			public Button btTwo;
			public Button btThree;
			public TextView tvContent;
			public TextView tv_passenger_name;
			public TextView tv_passenger_certificateNum;
			public TextView tv_passenger_type;
			//定义checkBox图片  
            public CheckBox check_box_passenger_left;	
		}

		@Override
		public void onClick(View v) {
			/**Button要调用的方法**/
			/**并返回用户的操作**/
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.button2:
				Log.d("hwr", "position：" + position);
				delPassenger(passengerList.get(position).passengerID);
				// remove(position) returns the removed bean, which is then dropped from the
				// selection too. The row disappears before the server answers.
				passengerListIsChecked.remove(passengerList.remove(position));
				break;
			}
			// Runs for any button click, including button1 and button3, which change no data.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_passenger:
			Intent intent = new Intent(mContext, AirTicketPassengerAddActivity.class);
			// The request code is not examined in onActivityResult; the new passenger shows up
			// through the reload in onResume.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_ok:
			Intent data = new Intent();//存放返回值
			// 1001 carries the serialized selection, and 1002 signals an empty selection to the
			// caller.
			if(passengerListIsChecked.size()>0){
				Bundle bundle = new Bundle();
				bundle.putSerializable("passengerListIsChecked", passengerListIsChecked);
				data.putExtras(bundle);
				setResult(1001, data);
			}else{
				data.putExtra("", "");
				setResult(1002, data);
			}
			finish();
			break;	
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Every result code reaches the default branch, so nothing is done here.
		switch(resultCode)  
        {
        default:  
        	break;  
        }
	}

}
