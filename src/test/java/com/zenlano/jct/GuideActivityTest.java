/*
 * Tests the guide screen started with isStart set to true. On a first run it pages through three
 * pages, each with its own indicator dot. The skip view appears only on the last page, and
 * clicking it starts the home screen and finishes the guide. Once saveIntroduct(true) has been
 * stored, the guide starts the home screen at once and finishes without showing its pages.
 */
package com.zenlano.jct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlano.jct.home.HomeActivity;
import com.zenlano.jct.utils.SharepreferenceFile;
import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Server;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/**
	 * The same start intent is used by both tests, so only the stored flag separates the first run
	 * from later runs.
	 */
	private final Intent start = new Intent().putExtra("isStart", true);

	@Before
	public void setUp() {
		Server.start();
	}

	@Test
	public void firstRunPagesThroughToSkipWhichOpensHome() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
		ViewPager pager = guide.findViewById(R.id.myViewPager);
		LinearLayout dots = guide.findViewById(R.id.customGalleryDirectionLayout);
		View skip = guide.findViewById(R.id.iv_guide_skip);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());

		pager.setCurrentItem(1);
		// getCreatedFromResId gives the resource each dot's drawable was made from. After moving
		// to page 1, only dot 1 has the selected drawable.
		assertEquals(R.drawable.img_guide_dot_direction_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.img_guide_dot_direction, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// On page 1 of 3 the skip view is still hidden. It shows only after the move to page 2,
		// the last page.
		assertEquals(View.GONE, skip.getVisibility());

		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, skip.getVisibility());
		skip.performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterRunsGoStraightHome() {
		// The flag is stored before the activity is built, so the guide reads it during setup and
		// goes straight home.
		SharepreferenceFile.saveIntroduct(true);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
