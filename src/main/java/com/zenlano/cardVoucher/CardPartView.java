/*
 * Shows member cards collapsed to the first card, with a link that expands the list in place.
 * loadCardView rebuilds the whole list on every call, and generateCardView builds one tappable
 * card whose image height comes from its measured width.
 */
package com.zenlano.cardVoucher;

import android.content.Context;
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

public class CardPartView extends FrameLayout {

	private Context context;
	private int imgH;
	/**
	 * Image height is the measured width divided by this ratio.
	 */
	private float imgWHScale = 3.6760564f;

	public CardPartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View holder = View.inflate(context, R.layout.cv_card_part_view, null);
		addView(holder);
	}

	public void loadCardView(final List<CardVoucherMode.CardVoucher> cardList,
			boolean openList) {
		int cardListSize = cardList.size();
		// The bar shows only when collapsed with more than one card; with 4 cards it reads the
		// remaining 3, while the loop adds only the first.
		findViewById(R.id.moreView).setVisibility(
				(openList == false && cardListSize > 1) ? View.VISIBLE
						: View.GONE);
		TextView cardListMoreText = (TextView) findViewById(R.id.moreText);
		cardListMoreText.setText("显示其余" + (cardListSize - 1) + "张");
		cardListMoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding reruns with the same list and openList true, which hides the bar and
				// adds every card.
				loadCardView(cardList, true);
			}
		});
		LinearLayout cardListView = (LinearLayout) findViewById(R.id.listView);
		// Old cards are removed first, so reloading on each resume or on expanding doesn't stack
		// duplicates.
		cardListView.removeAllViews();
		for (CardVoucherMode.CardVoucher cv : cardList) {
			View view = generateCardView(cv);
			cardListView.addView(view);
			if (openList == false) {
				break;
			}
		}
	}

	// {{生成CardView
	private View generateCardView(final CardVoucherMode.CardVoucher cv) {
		View item = View.inflate(context, R.layout.cv_card_item, null);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ParseMsg().parseMsg(cv.msg2);
			}
		});
		final ImageView img = (ImageView) item.findViewById(R.id.itemImg);
		ImgCache.cache(cv.url, img).joinCacheList();
		// imgH is still 0 while the first batch is built, so each of those cards measures itself;
		// later cards reuse the stored height.
		if (imgH > 0) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					imgH);
			img.setLayoutParams(lp);
		} else {
			img.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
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
