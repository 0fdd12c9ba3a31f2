/*
 * Lists every voucher it is given, with no collapsed state, plus a link that opens
 * CVVoucherListActivity. Each voucher is a tappable image whose height comes from its measured
 * width, using TicketPartView's ratio.
 */
package com.zenlano.cardVoucher;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlano.cardVoucher.model.CardVoucherMode;
import com.zenlano.shanghai.R;

import java.util.List;

import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.universal.ParseMsg;

public class VoucherPartView extends FrameLayout {

	private Context context;
	private int imgH;

	public VoucherPartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View holder = View.inflate(context, R.layout.cv_voucher_part_view, null);
		addView(holder);
		// The link starts the full voucher list from the context given to the constructor.
		findViewById(R.id.allList).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VoucherPartView.this.context,
						CVVoucherListActivity.class);
				VoucherPartView.this.context.startActivity(intent);
			}
		});
	}

	public void loadCardView(final List<CardVoucherMode.CardVoucher> cardList) {
		LinearLayout cardListView = (LinearLayout) findViewById(R.id.listView);
		// Earlier entries are removed so that each call, for example on every resume of the hub
		// screen, replaces the list instead of adding to it.
		cardListView.removeAllViews();
		for (CardVoucherMode.CardVoucher cv : cardList) {
			View view = generateCardView(cv);
			cardListView.addView(view);
		}
	}

	// {{生成CardView
	private View generateCardView(final CardVoucherMode.CardVoucher cv) {
		View item = View.inflate(context, R.layout.cv_voucher_item, null);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ParseMsg().parseMsg(cv.msg2);
			}
		});
		final ImageView img = (ImageView) item.findViewById(R.id.itemImg);
		ImgCache.cache(cv.url, img).joinCacheList();
		// Vouchers built before the first draw each register a listener, since imgH is still 0
		// then.
		if (imgH > 0) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					imgH);
			img.setLayoutParams(lp);
		} else {
			img.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							// A 1000-pixel-wide image at the scale of 5 gets 200, stored in imgH
							// so vouchers built later skip measuring.
							imgH = (int) (img.getWidth() / TicketPartView.imgWHScale);
							LayoutParams lp = new LayoutParams(
									LayoutParams.MATCH_PARENT, imgH);
							img.setLayoutParams(lp);
							img.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							return true;
						}
					});
		}
		return item;
	}
	// }}
}
