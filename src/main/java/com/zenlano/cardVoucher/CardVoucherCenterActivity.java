/*
 * Hub screen for cards, tickets and vouchers. On each resume it requests "cardVoucherCenter" for
 * the current userID and fills the three part views from one parsed CardVoucherMode.
 */
package com.zenlano.cardVoucher;

import android.os.Bundle;

import com.zenlano.cardVoucher.model.CardVoucherApi;
import com.zenlano.cardVoucher.model.CardVoucherMode;
import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class CardVoucherCenterActivity extends BaseActivity {
	
	private ProgressView proView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_cardvoucher_activity);
		proView = (ProgressView) findViewById(R.id.progressView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
	
	// {{加载数据
	private void loadData() {
		ServerControl sc = new ServerControl("cardVoucherCenter", "userID", GlobalConfig.getInstance().userID);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// An exception switches the progress view to its error state; the sections are
				// filled only when isContinue is set.
				if (sr.exception != null) {
					proView.showError();
				}
				if (sr.isContinue) {
					CardVoucherMode cvm = CardVoucherApi.cardVoucherCenter(sr.bodyData);
					///////会员卡部分//////
					CardPartView cpv = (CardPartView) findViewById(R.id.cardPartView);
					// Cards and tickets start collapsed with openList false, while VoucherPartView
					// has no collapsed form and shows every voucher.
					cpv.loadCardView(cvm.cardList, false);
					///////电子票单部分//////
					TicketPartView tpv = (TicketPartView) findViewById(R.id.ticketPartView);
					tpv.loadCardView(cvm.ticketList, false);
					///////优惠券部分/////////
					VoucherPartView vpv = (VoucherPartView) findViewById(R.id.voucherPartView);
					vpv.loadCardView(cvm.voucherList);
				}
			}
		};
		proView.startControl(sc, null);
	}
	// }}
}
