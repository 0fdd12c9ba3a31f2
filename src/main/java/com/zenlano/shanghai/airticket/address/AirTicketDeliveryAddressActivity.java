/*
 * Lists the current user's delivery addresses and returns the chosen one to the calling screen.
 * The list is fetched again on every resume, so an address added on the add screen appears when
 * the user comes back. The inner adapter builds rows that swipe sideways to reveal action buttons.
 * Its checkbox puts a single address into deliveryListIsChecked. Its second button removes the row
 * locally and sends a delete request. The confirm button returns the selection as a serializable
 * extra, or sets a different result code when nothing is chosen.
 */
package com.zenlano.shanghai.airticket.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.zenlano.shanghai.airticket.mode.SHAirTicketDeliveryAddressMode;
import com.zenlano.shanghai.airticket.mode.SHAirTicketDeliveryAddressMode.DeliveryAddressBean;
import com.zenlano.shanghai.customview.title.TitleBarLayout;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 选择配送地址
 */
public class AirTicketDeliveryAddressActivity extends BaseActivity implements View.OnClickListener {
	Context mContext = this;

	// 布局
	private TitleBarLayout titlebar;
	// 添加配送地址
	private View tv_add_passenger;
	// 配送地址的listView
	private ListView passenger_listView;
	private ProgressView sh_progress_view;
	// 确定
	private View btn_ok;

	private AirTicketPassengerSelectAdapter mAdapter;

	// 配送地址列表
	ArrayList<DeliveryAddressBean> deliveryAddressList;

	private String userID;

	/**
	 * Filled with the display size in onCreate. Its width is handed to the adapter so that each
	 * row's content exactly fills the screen.
	 */
	private DisplayMetrics dm;

	// 确定后选中的
	ArrayList<DeliveryAddressBean> deliveryListIsChecked = new ArrayList<DeliveryAddressBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_delivery_address_activity);

		tv_add_passenger = findViewById(R.id.tv_add_passenger);
		sh_progress_view = (ProgressView) findViewById(R.id.sh_progress_view);
		btn_ok = findViewById(R.id.btn_ok);
		tv_add_passenger.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

		passenger_listView = (ListView) findViewById(R.id.passenger_listView);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		userID = GlobalConfig.getInstance().userID;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate also refreshes the list after returning from
		// AirTicketDeliveryAddActivity, not just on first display.
		getDeliveryAddress(userID);
	}

	/**
	 * 获取配送地址列表 getDeliveryAddress
	 */
	void getDeliveryAddress(String userID) {
		ServerControl sc = new ServerControl("getDeliveryAddress", "userID", userID);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				// An exception switches the progress view to its error state; the isContinue
				// branch is checked separately.
				if (sr.exception != null) {
					sh_progress_view.showError();
				}
				if (sr.isContinue) {

					SHAirTicketDeliveryAddressMode mode = SHAirTicketApi.getDeliveryAddress(sr.bodyData);
					deliveryAddressList = mode.deliveryAddressList;

					// A new adapter is created for every load. It holds the same list object as
					// deliveryAddressList, so rows it removes are gone from the activity's list
					// too.
					mAdapter = new AirTicketPassengerSelectAdapter(mContext, dm.widthPixels, deliveryAddressList);

					passenger_listView.setAdapter(mAdapter);
				}

			}
		};
		sh_progress_view.startControl(sc, null);
	}

	/**
	 * 删除配送地址 delDeliveryAddress
	 */
	void delDeliveryAddress(String deliveryAddressID) {
		ServerControl sc = new ServerControl("delDeliveryAddress", "deliveryAddressID", deliveryAddressID);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				Exception e = sr.exception;

				if (sr.isContinue) {

				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "正在删除配送地址...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_passenger: { // 添加配送地址
			Intent intent = new Intent(mContext, AirTicketDeliveryAddActivity.class);
			startActivity(intent);

			break;
		}
		case R.id.btn_ok: { // 确定
			Intent data = new Intent();

			// A selection is returned under the key "deliveryListIsChecked" with result code 1011.
			// With nothing selected, code 1012 is set instead. In both cases the screen finishes.
			if (deliveryListIsChecked.size() > 0) {

				Bundle bundle = new Bundle();
				bundle.putSerializable("deliveryListIsChecked", deliveryListIsChecked);
				data.putExtras(bundle);

				setResult(1011, data);

			} else {

				data.putExtra("", "");
				setResult(1012, data);
			}

			finish();
			break;
		}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		default:
			break;
		}
	}

	public class AirTicketPassengerSelectAdapter extends BaseAdapter implements View.OnClickListener {

		private Context mContext;
		private int mScreentWidth;

		// deliveryAddressID String 配送地址编号
		// recipientsName String 收件人
		// detailedAddress String 详细地址
		// postalCode String 邮政编码
		ArrayList<DeliveryAddressBean> deliveryAddressList;

		public AirTicketPassengerSelectAdapter(Context context, int screenWidth, ArrayList<DeliveryAddressBean> list) {
			mContext = context;
			mScreentWidth = screenWidth;
			deliveryAddressList = list;
		}

		@Override
		public int getCount() {
			return deliveryAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the bean; row data has to be read from
			// deliveryAddressList.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its child views are cached in a holder stored as the
			// view's tag. A recycled row gets its holder back from the tag instead of looking the
			// views up again.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.air_ticket_delivery_address_item_list,
						parent, false);
				holder = new ViewHolder();
				holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
				holder.action = convertView.findViewById(R.id.ll_action);
				holder.btOne = (Button) convertView.findViewById(R.id.button1);
				holder.btTwo = (Button) convertView.findViewById(R.id.button2);
				holder.btThree = (Button) convertView.findViewById(R.id.button3);

				holder.tvContent = (TextView) convertView.findViewById(R.id.tv);

				holder.check_box_passenger_left = (CheckBox) convertView
						.findViewById(R.id.check_box_passenger_left);
				holder.tv_passenger_name = (TextView) convertView.findViewById(R.id.tv_passenger_name);
				holder.tv_passenger_certificateNum = (TextView) convertView
						.findViewById(R.id.tv_passenger_certificateNum);
				holder.tv_passenger_type = (TextView) convertView.findViewById(R.id.tv_passenger_type);

				holder.content = convertView.findViewById(R.id.ll_content);
				ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
				// Setting the content width to the screen width makes it fill the visible area.
				// The action buttons then lie past the right edge until the row is scrolled.
				lp.width = mScreentWidth;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// When the finger lifts, the row snaps either closed or fully open, depending on
			// whether it was scrolled past half the action area's width. For example, with an
			// action width of 300, a scrollX of 140 is below 150 and closes the row, while 160
			// opens it to 300. Returning true consumes the lift event.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						ViewHolder vh = (ViewHolder) v.getTag();
						int scrollX = vh.hSView.getScrollX();
						int actionW = vh.action.getWidth();
						if (scrollX < actionW / 2) {
							vh.hSView.smoothScrollTo(0, 0);
						} else {
							vh.hSView.smoothScrollTo(actionW, 0);
						}
						return true;
					}
					return false;
				}
			});

			// A recycled row may still be swiped open from the item it showed before, so it is
			// closed before rebinding.
			if (holder.hSView.getScrollX() != 0) {// 复用后需要重置状态
				holder.hSView.scrollTo(0, 0);
			}

			final DeliveryAddressBean bean = deliveryAddressList.get(position);
			// The check state is set on every bind because a recycled checkbox would otherwise
			// keep the previous row's state.
			holder.check_box_passenger_left.setChecked(deliveryListIsChecked.contains(bean));
			holder.tv_passenger_name.setText(bean.recipientsName);
			holder.tv_passenger_certificateNum.setText(bean.detailedAddress + "\n" + bean.postalCode);
			// Each button carries its row position so the adapter's single click handler knows
			// which address was tapped.
			holder.btOne.setTag(position);
			holder.btTwo.setTag(position);
			holder.btThree.setTag(position);
			holder.btOne.setOnClickListener(this);
			holder.btTwo.setOnClickListener(this);
			holder.btThree.setOnClickListener(this);

			final ViewHolder holder1 = holder;
			holder.check_box_passenger_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getChildAt only returns views for rows currently on screen, so positions
					// without a view are skipped. Off-screen rows get the right state from
					// contains when they are next bound.
					for (int i = 0; i < deliveryAddressList.size(); i++) {
						View child = passenger_listView.getChildAt(i);
						// 只有可见的行才有对应的子View
						if (child == null) {
							continue;
						}
						CheckBox check = (CheckBox) child.findViewById(
								R.id.check_box_passenger_left);
						if (check.isChecked()) {
							check.setChecked(false);
						}
					}

					// The selection is replaced rather than added to, which keeps the choice to a
					// single address.
					deliveryListIsChecked.clear();
					holder1.check_box_passenger_left.setChecked(true);
					deliveryListIsChecked.add(bean);
				}
			});

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Only the second button has an action; clicks on the other two just refresh the list.
			int position = (Integer) v.getTag();
			switch (v.getId()) {

			case R.id.button2: {
				// The ID is read before the row is removed. The removed bean is also dropped from
				// the selection, so a deleted address cannot be returned. The row disappears
				// before the server answers, and the next resume reloads the list from the server.
				String deliveryAddressID = deliveryAddressList.get(position).deliveryAddressID;
				deliveryListIsChecked.remove(deliveryAddressList.remove(position));

				delDeliveryAddress(deliveryAddressID);

				break;
			}

			}
			// Runs after any of the three buttons is clicked, so the list redraws even when
			// nothing changed.
			notifyDataSetChanged();
		}

		class ViewHolder {
			// 滑动
			public HorizontalScrollView hSView;
			public View action;
			public Button btOne;
			public Button btTwo;
			public Button btThree;
			public View content;

			public TextView tvContent;

			public CheckBox check_box_passenger_left;
			public TextView tv_passenger_name;
			public TextView tv_passenger_certificateNum;
			public TextView tv_passenger_type;
		}
	}
}
