/*
 * Checks the pregnancy guide tab and the baby tab against a first date saved some days before
 * today, through swipes, the week list screen and the application's ChangeGuide call. assertGuide
 * ties together the week and day label, the paging layout's week and screen, the title on the page
 * shown and the page indicator count.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.GuidelistActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.view.PageControlView;
import com.lansavo.babynote.view.ScrollLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Pregnancy guide, week list, baby development. */
public class GuideTest extends Device {

	/**
	 * Day runs 1 to 7 and maps to screen index day − 1; the page control needs one child per page
	 * of the week.
	 */
	private void assertGuide(Activity guide, int week, int day) {
		ScrollLayout pages = (ScrollLayout) guide.findViewById(R.id.ScrollLayoutTest);
		assertEquals("怀孕第" + week + "周  第" + day + "日", text(guide, R.id.gdWeekday));
		assertEquals(week, pages.getmCurWeek());
		assertEquals(day - 1, pages.getmCurScreenInActivity());
		View page = pages.getChildAt(day - 1);
		assertEquals("第" + week + "周第" + day + "天", ((android.widget.TextView) page.findViewById(R.id.gdtitle)).getText().toString());
		assertEquals(pages.getChildCount(), ((PageControlView) guide.findViewById(R.id.pageControl)).getChildCount());
	}

	@Test
	public void guideShowsTodayAndSwipesIntoTheNextWeek() throws Exception {
		// 20 days gone is week 3, day 7, the last page of its week, so the next swipe crosses into
		// week 4 with a toast.
		saveDate(daysAgo(2 * 7 + 6));
		BabyNoteActivity main = startMain();
		Activity guide = tab(main, "grivida");
		assertGuide(guide, 3, 7);
		swipe(guide.findViewById(R.id.ScrollLayoutTest), true);
		assertEquals("第4周", ShadowToast.getTextOfLatestToast());
		assertGuide(guide, 4, 1);
		swipe(guide.findViewById(R.id.ScrollLayoutTest), true);
		assertGuide(guide, 4, 2);
	}

	@Test
	public void weeksChangeOnlyWithinTheirRange() throws Exception {
		// 49 days gone is exactly 7 weeks, so week 8, day 1; a back swipe reaches week 7, day 7.
		saveDate(daysAgo(7 * 7));
		BabyNoteActivity main = startMain();
		Activity guide = tab(main, "grivida");
		View pages = guide.findViewById(R.id.ScrollLayoutTest);
		assertGuide(guide, 8, 1);
		swipe(pages, false);
		assertGuide(guide, 7, 7);

		// settle lets the week change land before swiping; week 1, day 1 has nothing before it, so
		// the back swipe stays put.
		app().ChangeGuide(1);
		settle();
		swipe(pages, false);
		assertGuide(guide, 1, 1);

		app().ChangeGuide(41);
		settle();
		swipe(pages, true);
		// Week 41 ends at its second day: a further forward swipe keeps day 2.
		assertGuide(guide, 41, 2);
		swipe(pages, true);
		assertGuide(guide, 41, 2);
	}

	@Test
	public void weekListMovesTheGuideAndTheBabyTab() throws Exception {
		// 10 days gone is week 2, day 4, the page the current button returns to at the end.
		saveDate(daysAgo(10));
		BabyNoteActivity main = startMain();
		Activity guide = tab(main, "grivida");
		guide.findViewById(R.id.guidelist).performClick();
		GuidelistActivity list = started(guide, GuidelistActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list_goods);
		// One row per week, 40 rows; position 4 is week 5.
		assertEquals(40, rows.getCount());
		assertEquals("第5周", ((java.util.Map<?, ?>) rows.getItemAtPosition(4)).get("title"));
		rows.performItemClick(null, 4, 4);
		settle();
		assertGuide(guide, 5, 1);

		Activity baby = app().getBabyguideActivity();
		baby.findViewById(R.id.btbabyguidelist).performClick();
		list = started(baby, GuidelistActivity.class);
		((ListView) list.findViewById(R.id.list_goods)).performItemClick(null, 19, 19);
		settle();
		assertEquals("怀孕第20周", text(baby, R.id.gdWeekday));
		ScrollLayout babyPages = (ScrollLayout) baby.findViewById(R.id.BabyScrollLayout);
		// Baby pages come in groups of seven weeks: week 20 is group (20 − 1) / 7 + 1 = 3, screen
		// (20 − 1) % 7 = 5.
		assertEquals(3, babyPages.getmCurWeek());
		assertEquals(5, babyPages.getmCurScreenInActivity());

		guide.findViewById(R.id.guidelist).performClick();
		list = started(guide, GuidelistActivity.class);
		list.findViewById(R.id.current).performClick();
		settle();
		assertGuide(guide, 2, 4);
	}

	@Test
	public void babyTabShowsTheWeekPictureAndSwipesAcrossGroups() throws Exception {
		// 42 days gone is week 7: group 1, screen 6; one swipe on reaches week 8, group 2, screen
		// 0.
		saveDate(daysAgo(6 * 7));
		BabyNoteActivity main = startMain();
		main.findViewById(R.id.tab_2).performClick();
		settle();
		Activity baby = app().getBabyguideActivity();
		ScrollLayout pages = (ScrollLayout) baby.findViewById(R.id.BabyScrollLayout);
		assertEquals("怀孕第7周", text(baby, R.id.gdWeekday));
		assertEquals(6, pages.getmCurScreenInActivity());
		ImageView picture = (ImageView) pages.getChildAt(6).findViewById(R.id.bgdImage);
		assertEquals(R.drawable.baby7, shadowOf(picture.getDrawable()).getCreatedFromResId());
		swipe(pages, true);
		assertEquals("怀孕第8周", text(baby, R.id.gdWeekday));
		assertEquals(2, pages.getmCurWeek());
		picture = (ImageView) pages.getChildAt(0).findViewById(R.id.bgdImage);
		assertEquals(R.drawable.baby8, shadowOf(picture.getDrawable()).getCreatedFromResId());
		swipe(pages, true);
		assertEquals("怀孕第9周", text(baby, R.id.gdWeekday));
	}
}
