package com.zenlano.shanghai.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlano.shanghai.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** The date handling of DateUtil that the flight screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FlightDateRulesTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void timesConvertBetweenTheScreensPatternsAndBadInputGivesNull() {
		// list rows: the time of a "yyyy-MM-dd HH:mm" time, the day headers of the followed list
		assertEquals("23:55", DateUtil.string2DateString("2015-03-01 23:55", "yyyy-MM-dd HH:mm", "HH:mm"));
		assertEquals("2015年03月01日", DateUtil.string2DateString("2015-03-01 23:55", "yyyy-MM-dd HH:mm", "yyyy年MM月dd日"));
		assertEquals("2015.03.01", DateUtil.string2DateString("2015年03月01日", "yyyy年MM月dd日", "yyyy.MM.dd"));
		// the results' date line; a date it can't read stays as it is
		assertEquals("2015年03月01日", DateUtil.string2DateStringForChinese("2015-03-01"));
		assertEquals("明天", DateUtil.string2DateStringForChinese("明天"));
		assertNull(DateUtil.string2DateString("", "yyyy-MM-dd HH:mm", "HH:mm"));
		assertNull(DateUtil.string2DateString("13:10", "yyyy-MM-dd HH:mm", "HH:mm"));
	}

	@Test
	public void comparisonIsPositiveWhenTheFirstIsEarlierAndUpdateAgeIsBucketed() {
		// the detail's background and the results' first flight to show rest on this sign
		assertTrue(DateUtil.Comparison("2015-03-01 08:00", "2015-03-01 10:10", "yyyy-MM-dd HH:mm") > 0);
		assertTrue(DateUtil.Comparison("2015-03-02 00:10", "2015-03-01 23:50", "yyyy-MM-dd HH:mm") < 0);
		assertEquals(0, DateUtil.Comparison("", "2015-03-01 10:10", "yyyy-MM-dd HH:mm"));

		long now = System.currentTimeMillis();
		assertEquals("刚刚", DateUtil.countTimesBeforeNow(new Date(now - 20 * 1000L)));
		assertEquals("5分钟前", DateUtil.countTimesBeforeNow(new Date(now - 5 * 60 * 1000L - 1000)));
		assertEquals("3小时前", DateUtil.countTimesBeforeNow(new Date(now - 3 * 3600 * 1000L - 1000)));
		assertEquals("2天前", DateUtil.countTimesBeforeNow(new Date(now - 2 * 24 * 3600 * 1000L - 1000)));
	}
}
