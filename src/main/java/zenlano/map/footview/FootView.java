/*
 * Bottom filter bar for point types: it requests the parent-type list, adds one tab per type, and
 * opens a grid of that type's subtypes when a tab is clicked. Picking a subtype, or the "all"
 * label, reports the chosen pair through FootViewCallback, with "000" meaning all. Highlighting is
 * reset by walking foodViewlist, the list of tab TextViews. A touch on the bar hides the grid.
 */
package zenlano.map.footview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zenlano.map.R;
import zenlano.map.model.SHMapApi;
import zenlano.map.model.SHMapParentTypeListMode;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 功能：底部tab的 创建 FootView<br>
 * 
 */
public class FootView extends FrameLayout {

	private Context mContext;
	private View map_base_fun;

	private FootViewCallback callback;
	private GridView gridView;
	private TextView allTextView;

	/**
	 * Holds each parent-type tab so any click can reset all of them to black before highlighting
	 * one.
	 */
	ArrayList<TextView> foodViewlist = new ArrayList<TextView>();

	public FootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		map_base_fun = View.inflate(context, R.layout.map_point_type_list_view,
				null);
		gridView = (GridView) map_base_fun
				.findViewById(R.id.listview_item_gridview);
		LayoutParams btnLytp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		btnLytp.gravity = Gravity.CENTER_VERTICAL;
		addView(map_base_fun, btnLytp);
		// Requested before the "all" label is wired up; the tabs appear only when the server reply
		// arrives.
		getPointTypeList();

		allTextView = (TextView) map_base_fun
				.findViewById(R.id.tv_all_PointType);
		allTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (TextView textView : foodViewlist) {
					if (textView != null) {
						textView.setTextColor(Color.BLACK);
					}
				}
				// Green marks the active choice; the "all" label and the tabs share this highlight
				// scheme.
				allTextView.setTextColor(Color.parseColor("#34c93b"));
				gridView.setVisibility(View.GONE);
				if (callback != null) {
					callback.footViewItemClick("000", "000");
				}
			}
		});

		map_base_fun.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gridView.setVisibility(View.GONE);
				// Returns false so the touch still reaches child views after the grid is hidden.
				return false;
			}
		});
	}

	// 获取POI一级分类表
	void getPointTypeList() {
		ServerControl sc = new ServerControl("getPointTypeList");
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				// Replies where isContinue is false leave the bar without tabs.
				if (sr.isContinue) {
					SHMapParentTypeListMode mode = SHMapApi
							.getPointTypeList(sr.bodyData);
					addViewBottom(mode);
				}
			}
		};
		sc.startControl();
	}

	// 底部加载完成回调的方法
	void addViewBottom(SHMapParentTypeListMode mode) {
		LinearLayout ll_map_scrowll = (LinearLayout) map_base_fun
				.findViewById(R.id.ll_map_scrowll);// map底部scrowll
		// Resets the tracked tabs before rebuilding, but the views already in ll_map_scrowll are
		// not removed.
		foodViewlist.clear();
		ArrayList<SHMapParentTypeListMode.ParentTypeBean> parentTypeList = mode.parentTypeList;
		// An empty or null type list adds no tabs, and only the "all" label stays usable.
		if (parentTypeList == null || parentTypeList.size() <= 0) {
			return;
		}
		for (int i = 0; i < parentTypeList.size(); i++) {

			final SHMapParentTypeListMode.ParentTypeBean parentBean = parentTypeList
					.get(i);

			new SHMapParentTypeListMode().new SubTypeBean();

			View foot_item_view = View.inflate(mContext,
					R.layout.foot_item_view, null);
			final TextView item = (TextView) foot_item_view
					.findViewById(R.id.textView1);
			item.setText(parentBean.parentTypeName);
			foodViewlist.add(item);
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (TextView textView : foodViewlist) {
						if (textView != null) {
							textView.setTextColor(Color.BLACK);
						}
					}
					allTextView.setTextColor(Color.BLACK);
					item.setTextColor(Color.parseColor("#34c93b"));
					// A new adapter and a new item listener are created on each tab click, bound
					// to that tab's subTypeList.
					MysideGridViewAdapter gridViewAdapter = new MysideGridViewAdapter(
							mContext, parentBean.subTypeList);
					gridView.setVisibility(View.VISIBLE);
					gridView.setAdapter(gridViewAdapter);

					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long arg3) {
							// The grid position indexes the same subTypeList the adapter was built
							// from, so the position maps straight to a subtype ID.
							String subTypeID = parentBean.subTypeList
									.get(position).subTypeID;
							// With no callback set, a pick only hides the grid.
							if (callback != null) {
								callback.footViewItemClick(parentBean.parentTypeID, subTypeID);
								Log.d("gao",
										"parentBean.parentTypeID="
												+ parentBean.parentTypeID
												+ "subTypeID=" + subTypeID);
							}
							gridView.setVisibility(View.GONE);
						}
					});
				}
			});
			ll_map_scrowll.addView(foot_item_view);
		}
	}

	/*
	 * 给bottom点击事件 添加监听，将FootView 的点击事件暴露给外部 View
	 */
	public interface FootViewCallback {

		/**
		 * FootView Item 点击回调: <br>
		 * 如果获取全部 item，<br>
		 * 则 parentTypeID="000"<br>
		 * subTypeID="000" <br>
		 * 
		 * @param parentTypeID
		 * @param subTypeID
		 */
		public void footViewItemClick(String parentTypeID, String subTypeID);
	}

	public FootViewCallback getCallback() {
		return callback;
	}

	/**
	 * map 向外暴露 BottomCallBack 的方法
	 * 
	 * @param callback
	 */
	public void setCallback(FootViewCallback callback) {
		// SHMapView sets itself here so that bottom picks filter its points.
		this.callback = callback;
	}

}
