/*
 * Feeds a ListView from a mixed list: String entries become group headings and
 * CardVoucherMode.CardVoucher entries become image rows. setList must run before the list is
 * shown, because getCount returns the size captured there and is 0 until then. Rows are reused
 * through the Item holder, and the image height measured on the first image row is kept for every
 * later row. Tapping a voucher row passes its msg2 to ParseMsg.
 */
package com.zenlano.cardVoucher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.cardVoucher.model.CardVoucherMode;
import com.zenlano.shanghai.R;

import java.util.List;

import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.universal.ParseMsg;

public class CVListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;
	private List<Object> allList;
	/**
	 * count is the list size captured by setList; imgH is the image height in pixels shared by all
	 * rows, and stays 0 until an image row has been measured.
	 */
	private int count, imgH;

	public CVListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<Object> allList) {
		this.allList = allList;
		count = allList.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Item holder;
		if (convertView == null) {
			// A new row's child views are looked up once and kept in the holder stored as the
			// view's tag.
			convertView = View.inflate(context, R.layout.cv_list_item, null);
			holder = new Item();
			holder.prompt = (TextView) convertView
					.findViewById(R.id.groupPrompt);
			holder.prompt2 = (TextView) convertView
					.findViewById(R.id.groupPrompt2);
			holder.img = (ImageView) convertView.findViewById(R.id.itemImg);
			holder.imgLayout = (FrameLayout) convertView
					.findViewById(R.id.itemImgLayout);
			holder.groupLayout = (FrameLayout) convertView
					.findViewById(R.id.groupLayout);
			holder.groupLayout2 = (FrameLayout) convertView
					.findViewById(R.id.groupLayout2);
			convertView.setTag(holder);
		} else {
			holder = (Item) convertView.getTag();
		}
		// All three sections are hidden before one is shown again, since a recycled row may still
		// show the layout of a different entry type.
		Object obj = getItem(position);
		// 控件显示判断
		holder.groupLayout.setVisibility(View.GONE);
		holder.groupLayout2.setVisibility(View.GONE);
		holder.imgLayout.setVisibility(View.GONE);
		if (obj instanceof String) {
			// A heading at position 0 uses the first group layout, and any later heading uses the
			// second.
			if (position == 0) {
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.prompt.setText((String) obj);
			} else {
				holder.groupLayout2.setVisibility(View.VISIBLE);
				holder.prompt2.setText((String) obj);
			}
		} else if (obj instanceof CardVoucherMode.CardVoucher) {
			final CardVoucherMode.CardVoucher cv = (CardVoucherMode.CardVoucher) obj;
			holder.imgLayout.setVisibility(View.VISIBLE);
			ImgCache.cache(cv.url, holder.img).joinCacheList();
			if (imgH > 0) {
				// {{设置imgH
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.img.getLayoutParams();
				lp.height = imgH;
				holder.img.setLayoutParams(lp);
				// }}
			} else {
				holder.img.setTag(false);
				holder.img.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								// {{获取并设置imgH
								imgH = (int) (holder.img.getWidth() / TicketPartView.imgWHScale);
								FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.img
										.getLayoutParams();
								lp.height = imgH;
								holder.img.setLayoutParams(lp);
								// }}
								holder.img.getViewTreeObserver()
										.removeOnPreDrawListener(this);
								// The listener has already removed itself, so it runs once;
								// returning true lets the pending draw go ahead.
								return true;
							}
						});
			}
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Heading rows do nothing on tap.
		Object obj = getItem(position);
		if (obj instanceof CardVoucherMode.CardVoucher) {
			CardVoucherMode.CardVoucher cv = (CardVoucherMode.CardVoucher) obj;
			new ParseMsg().parseMsg(cv.msg2);
		}
	}

	// {{数据Item
	class Item {
		TextView prompt;
		TextView prompt2;
		ImageView img;
		FrameLayout groupLayout;
		FrameLayout groupLayout2;
		FrameLayout imgLayout;
	}
	// }}
}
