/*
 * Drives the date screen from the first-run prompt and from the guide tab, checking the
 * "firstdate" preference it writes, the toasts it shows and how the tabs then count weeks. choose
 * turns the three wheels to a Calendar day and the complete button submits it; savedDate reads the
 * result back. Dates are taken relative to today through daysFromNow, so each expected label
 * follows from a day count: 20 days gone is 2 full weeks and 6 days, shown as week 3, day 7.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lansavo.babynote.activity.AlarmService;
import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.ModifyDateActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.view.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Set the date. */
public class DateTest extends Device {

	/**
	 * Wheel indexes are zero-based: the year index is the year minus 2020, the month index is
	 * Calendar's own zero-based month, and the day index is the day of month minus one, so the
	 * 15th is index 14.
	 */
	private static void choose(ModifyDateActivity date, Calendar day) {
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 2020);
		((WheelView) date.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) date.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
	}

	/**
	 * Adding to DAY_OF_YEAR carries across month and year ends, and a negative count goes back;
	 * the time of day stays that of now.
	 */
	private static Calendar daysFromNow(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		return day;
	}

	/**
	 * Null while no date has been saved.
	 */
	private String savedDate() {
		return app().getSharedPreferences("babynote", Context.MODE_PRIVATE).getString("firstdate", null);
	}

	/**
	 * The click only records a start request on the guide tab, so started must read it from that
	 * same tab.
	 */
	private ModifyDateActivity openFromGuide(BabyNoteActivity main) {
		tab(main, "grivida").findViewById(R.id.gmodifydate).performClick();
		return started(tab(main, "grivida"), ModifyDateActivity.class);
	}

	@Test
	public void firstRunAsksForTheDateAndMovesEveryTabToIt() throws Exception {
		BabyNoteActivity main = startMain();
		Intent asked = shadowOf(main).getNextStartedActivity();
		assertEquals(ModifyDateActivity.class.getName(), asked.getComponent().getClassName());
		// The extra "first" set to 1 marks the first-run request; getIntExtra gives 0 when it is
		// absent.
		assertEquals(1, asked.getIntExtra("first", 0));
		ModifyDateActivity date = Robolectric.buildActivity(ModifyDateActivity.class, asked).setup().get();
		assertEquals("还没有设置日期", text(date, R.id.duedate));

		Calendar first = daysFromNow(-20);
		choose(date, first);
		date.findViewById(R.id.complete).performClick();
		settle();
		// The saved form has a one-based month and no zero padding.
		assertEquals(first.get(Calendar.YEAR) + "-" + (first.get(Calendar.MONTH) + 1) + "-" + first.get(Calendar.DAY_OF_MONTH), savedDate());
		assertEquals("日期设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(date.isFinishing());
		assertEquals(AlarmService.class.getName(), lastStartedService().getComponent().getClassName());
		assertEquals("怀孕第3周  第7日", text(tab(main, "grivida"), R.id.gdWeekday));
		assertEquals("怀孕第3周", text(app().getBabyguideActivity(), R.id.gdWeekday));
		assertTrue(text(tab(main, "other"), R.id.otthedate).startsWith("预产期为"));

		date = openFromGuide(main);
		// 280 days from the first day, 20 of them gone, leaves 260 days to the due date; only its
		// year is checked.
		assertTrue(text(date, R.id.duedate).startsWith("您的预产期是：" + daysFromNow(260).get(Calendar.YEAR) + "年"));
		date.findViewById(R.id.comeback).performClick();
		assertTrue(date.isFinishing());
	}

	@Test
	public void dateOutOfRangeIsRefused() throws Exception {
		BabyNoteActivity main = startMain();
		ModifyDateActivity date = openFromGuide(main);
		// A first day 300 days back and one 3 days ahead are both refused, and neither closes the
		// screen or writes a date.
		choose(date, daysFromNow(-300));
		date.findViewById(R.id.complete).performClick();
		assertEquals("日期不在孕期之内，请重新选择", ShadowToast.getTextOfLatestToast());
		assertFalse(date.isFinishing());
		choose(date, daysFromNow(3));
		date.findViewById(R.id.complete).performClick();
		assertFalse(date.isFinishing());
		assertEquals(null, savedDate());
	}

	@Test
	public void dueDateSwitchSavesTheFirstDayOfThatPregnancy() throws Exception {
		BabyNoteActivity main = startMain();
		ModifyDateActivity date = openFromGuide(main);
		// After the click the wheels pick a due date instead of a first day, as the drawable shown
		// confirms.
		date.findViewById(R.id.firstorlast).performClick();
		assertEquals(R.drawable.dateswitchyuchan,
				shadowOf(((android.widget.ImageView) date.findViewById(R.id.firstorlast)).getDrawable()).getCreatedFromResId());
		choose(date, daysFromNow(200));
		date.findViewById(R.id.complete).performClick();
		settle();
		// A due date 200 days ahead puts the first day 280 − 200 = 80 days back; 80 days is 11
		// weeks and 3 days, hence week 12, day 4.
		assertEquals(daysAgo(80), savedDate());
		assertEquals("怀孕第12周  第4日", text(tab(main, "grivida"), R.id.gdWeekday));
	}

	@Test
	public void dayWheelFollowsMonthAndYear() throws Exception {
		BabyNoteActivity main = startMain();
		ModifyDateActivity date = openFromGuide(main);
		WheelView year = (WheelView) date.findViewById(R.id.year);
		WheelView month = (WheelView) date.findViewById(R.id.month);
		WheelView day = (WheelView) date.findViewById(R.id.day);
		// Index 6 is July and index 30 its 31st day.
		month.setCurrentItem(6);
		day.setCurrentItem(30);
		assertEquals(30, day.getCurrentItem());
		year.setCurrentItem(2028 - 2020);
		// a drag down by five items: July to February
		float item = month.getHeight() / 5f;
		long down = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 10, 10 + item * 5.5f, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 10, 10 + item * 5.5f, 0));
		assertEquals(1, month.getCurrentItem());
		// 2028 is a leap year, so the 31st is cut to February's last day, the 29th, index 28.
		assertEquals(28, day.getCurrentItem());
		year.setCurrentItem(2027 - 2020);
		// In 2027 February has 28 days, so the day drops to index 27.
		assertEquals(27, day.getCurrentItem());
		day.setCurrentItem(28);
		// Index 28 is one past the 28 items and comes back as 0, the 1st.
		assertEquals(0, day.getCurrentItem());
	}
}
