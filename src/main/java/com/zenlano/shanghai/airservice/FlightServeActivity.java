/*
 * Shows a grid of airport-service entries and opens a screen for whichever cell is tapped.
 * FlightServeAdapter builds one cell per entry of secondTitle, taking the label from that array
 * and the icon from a resource named after the cell's position. The click listener sends position
 * 0 to FlightServeSecondListActivity with its title and position, and sends other positions to
 * WebActivity with a fixed page id. The title bar's right button shows the FlightServeSearchView
 * overlay, and onResume hides it again, so returning here always shows the grid first.
 */
package com.zenlano.shanghai.airservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.utils.Util;

import zenlano.kit.BaseActivity;
import zenlano.kit.web.WebActivity;

/**
 * 机场服务主界面
 */
public class FlightServeActivity extends BaseActivity implements
		TitleBarLayout.TopBackCall {

	public Context mContext = this;
	private FlightServeSearchView searchView;
	private GridView serve_Grid;

	/**
	 * Its order is the grid order: an entry's index is both the position the adapter draws it at
	 * and the position the click switch receives.
	 */
	public String[] secondTitle = new String[] { "机场重要公告", "失物招领", "行李服务",
			"旅客须知", "现场问询", "实用信息", "临时乘机证明", "常用电话", "服务建议", "机场地图" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_serve_activity2);
		initWiget();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the search overlay each time the activity comes back to the foreground, including
		// after a search screen opened from the overlay is closed.
		searchView.setVisibility(View.GONE);
	}

	void initWiget() {
		// Shows the right title button with a search icon; clickRightAction, this activity's
		// TopBackCall callback, opens the overlay.
		mTitleBar.setRightbuttonVisiable(View.VISIBLE);
		mTitleBar.setrightTitleImage(R.drawable.flight_serve_icon_search);
		searchView = (FlightServeSearchView) findViewById(R.id.flight_serve_search_view);

		serve_Grid = (GridView) findViewById(R.id.flight_serve_Grid);
		FlightServeAdapter flightServeAdapter = new FlightServeAdapter(mContext);
		serve_Grid.setAdapter(flightServeAdapter);
		serve_Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 opens a native list screen; each other position opens WebActivity
				// with the page id fixed in its case, e.g. tapping position 2 sends xlfw_1.
				switch (position) {
				case 0:
					intentTo(secondTitle[position], position);
					;
					break;
				case 1:
					intentToWebView(secondTitle[position], "swzl_1");
					break;
				case 2:
					intentToWebView(secondTitle[position], "xlfw_1");
					break;
				case 3:
					intentToWebView(secondTitle[position], "xcwx_1");
					break;
				case 4:
					intentToWebView(secondTitle[position], "dycz_1");
					;
					break;
				case 5:
					intentToWebView(secondTitle[position], "lssfz_1");
					break;
				case 6:
					intentToWebView(secondTitle[position], "ylfw_1");
					break;
				case 7:
					intentToWebView(secondTitle[position], "cydh_1");
					break;
				case 8:
					intentToWebView(secondTitle[position], "dpc_1");
					break;
				case 9:
					intentToWebView(secondTitle[position], "dpc_1");
					break;
				case 10:
					intentToWebView(secondTitle[position], "cydh_1");
					break;
				case 11:
					intentToWebView(secondTitle[position], "gbfw_1");
					break;
				case 12:
					intentToWebView(secondTitle[position], "dpc_1");
					break;
				case 13:
					intentToWebView(secondTitle[position], "qtfw_1");
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Holder kept as a cell's tag so a recycled cell brings its wrapper back with it.
	 */
	class ImgTextWrapper {
		TextView textView;
		ImageView imageView;
	}

	public class FlightServeAdapter extends BaseAdapter {
		private Context context;

		public FlightServeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Ten titles give ten cells, at positions 0 to 9.
			return secondTitle.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			// A new cell is inflated and tagged with a fresh wrapper; a recycled one gets its
			// wrapper back from the tag. Both paths then look up the text and image views again
			// and fill them for this position.
			ImgTextWrapper imgTextWrapper = null;

			if (view == null) {
				imgTextWrapper = new ImgTextWrapper();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.flight_server_grid_item, null);
				view.setTag(imgTextWrapper);

			} else {
				imgTextWrapper = (ImgTextWrapper) view.getTag();
			}

			imgTextWrapper.textView = (TextView) view
					.findViewById(R.id.MainActivityText);
			imgTextWrapper.textView.setText(secondTitle[position]);

			imgTextWrapper.imageView = (ImageView) view
					.findViewById(R.id.MainActivityImage);
			// Builds the icon name from the position, e.g. position 4 gives
			// flight_serve_grid_item_4, and passes the id Util.getRValue returns to
			// setImageResource.
			int imgId = Util.getRValue("flight_serve_grid_item_" + position);
			imgTextWrapper.imageView.setImageResource(imgId);

			return view;
		}
	}

	void intentTo(String title, int position) {
		Intent intent = new Intent(mContext, FlightServeSecondListActivity.class);
		intent.putExtra("secondPageTitle", title);
		intent.putExtra("pagePosition", position);
		mContext.startActivity(intent);
	}

	void intentToWebView(String webTitle, String webID) {
		// Starts WebActivity with the page id under the key webID, e.g. swzl_1 for position 1.
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("webID", webID);
		mContext.startActivity(intent);
	}

	@Override
	public void clickRightAction() {
		// Reveals the search overlay above the grid; the overlay's own buttons and onResume hide
		// it again.
		searchView.setVisibility(View.VISIBLE);
	}

}
