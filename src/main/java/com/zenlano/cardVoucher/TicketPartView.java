/*
 * Shows tickets collapsed to two, with an in-place expand link and a link to the full
 * CVTicketListActivity. Each loadCardView call rebuilds the list, and each entry is a tappable
 * image whose height comes from its measured width.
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
import android.widget.TextView;

import com.zenlano.cardVoucher.model.CardVoucherMode;
import com.zenlano.shanghai.R;

import java.util.List;

import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.universal.ParseMsg;

public class TicketPartView extends FrameLayout {

	private Context context;
	private int imgH;
	/**
	 * The ratio is public and static, so CVListAdapter and VoucherPartView size their images from
	 * it too.
	 */
	public static float imgWHScale = 5f;

	public TicketPartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View holder = View.inflate(context, R.layout.cv_ticket_part_view, null);
		addView(holder);
		// The "all" link starts the full ticket list from the context given to the constructor.
		findViewById(R.id.allList).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TicketPartView.this.context,
						CVTicketListActivity.class);
				TicketPartView.this.context.startActivity(intent);
			}
		});
	}

	public void loadCardView(final List<CardVoucherMode.CardVoucher> cardList,
			boolean openList) {
		int cardListSize = cardList.size();
		// The threshold is two: with 5 tickets collapsed, the bar shows, the text reads the
		// remaining 3, and the loop stops after 2.
		findViewById(R.id.moreView).setVisibility(
				(openList == false && cardListSize > 2) ? View.VISIBLE
						: View.GONE);
		TextView cardListMoreText = (TextView) findViewById(R.id.moreText);
		cardListMoreText.setText("显示其余" + (cardListSize - 2) + "张");
		cardListMoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCardView(cardList, true);
			}
		});
		LinearLayout cardListView = (LinearLayout) findViewById(R.id.listView);
		cardListView.removeAllViews();
		int showedCount = 0;
		for (CardVoucherMode.CardVoucher cv : cardList) {
			View view = generateCardView(cv);
			cardListView.addView(view);
			showedCount++;
			// When openList is true the break never fires, so every ticket is added.
			if (showedCount >= 2 && openList == false) {
				break;
			}
		}
	}

	// {{生成CardView
	private View generateCardView(final CardVoucherMode.CardVoucher cv) {
		View item = View.inflate(context, R.layout.cv_ticket_item, null);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ParseMsg().parseMsg(cv.msg2);
			}
		});
		final ImageView img = (ImageView) item.findViewById(R.id.itemImg);
		ImgCache.cache(cv.url, img).joinCacheList();
		// Entries built before the first draw each measure themselves, because imgH is still 0
		// during the loop; later calls, such as after expanding, reuse it.
		if (imgH > 0) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					imgH);
			img.setLayoutParams(lp);
		} else {
			img.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							// For example, a 750-pixel-wide image gets a height of 150.
							imgH = (int) (img.getWidth() / imgWHScale);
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
