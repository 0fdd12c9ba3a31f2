package com.zenlano.shanghai.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class AiportMessageListActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	/** What each row of the list shows, header and footer rows left out. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(String.join(" ", Screens.texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	@Test
	public void pagesOfMessagesUnderTheirDaysAndLoadMore() {
		AiportMessageListActivity activity = Robolectric.buildActivity(AiportMessageListActivity.class).setup().get();
		Server.settle();
		ListView list = activity.findViewById(R.id.listView);

		// page 1: ten messages, one header per day (two on 12-15 share theirs)
		List<String> rows = rows(list);
		assertEquals(Arrays.asList("2026-12-15", "09:00 T3航站楼安检通道调整", "08:30 国际出发大厅新增自助值机", "2026-12-14"),
				rows.subList(0, 4));
		assertEquals(19, rows.size());
		assertEquals("18:00 值机柜台调整", rows.get(18));

		// load more: page 2 goes on the day that page 1 ended with, so no new header
		TextView footer = activity.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("查看更多", footer.getText().toString());
		((View) footer.getParent()).performClick();
		Server.settle();
		rows = rows(list);
		assertEquals(20, rows.size());
		assertEquals("09:00 儿童乘机须知", rows.get(19));

		// past the last page
		((View) footer.getParent()).performClick();
		Server.settle();
		assertEquals(activity.getString(R.string.xlistview_footer_hint_no_more), footer.getText().toString());
		assertEquals(20, rows(list).size());
	}
}
