/*
 * Checks the start-up path and main-screen basics: the date screen requested over the main screen
 * when no date is saved, the splash and advert steps leading to today's week, the confirmation
 * dialog on the back key, and the screen listing more apps.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.ModifyDateActivity;
import com.lansavo.babynote.activity.MoreappActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.activity.SplashActivity;
import com.lansavo.babynote.baby.AdvertActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends Device {

	@Test
	public void withoutADateTheDateScreenOpensOnTop() throws Exception {
		BabyNoteActivity main = startMain();
		assertEquals(ModifyDateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// With no date saved the guide counts from today: week 1, day 1.
		assertEquals("怀孕第1周  第1日", text(tab(main, "grivida"), R.id.gdWeekday));
	}

	@Test
	public void splashLeadsToTheMainScreenOnTodaysWeek() throws Exception {
		saveDate(daysAgo(10));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// After two seconds of clock time the splash has finished and requested the advert screen.
		assertTrue(splash.isFinishing());
		AdvertActivity advert = started(splash, AdvertActivity.class);
		final BabyNoteActivity main = started(advert, BabyNoteActivity.class);
		final TextView week = (TextView) main.getLocalActivityManager().getActivity("grivida").findViewById(R.id.gdWeekday);
		// The label fills in after background work, so it is polled rather than read at once.
		until(() -> week.getText().length() > 0);
		// 10 days gone is 1 week and 3 days: week 2, day 4.
		assertEquals("怀孕第2周  第4日", week.getText().toString());
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.fliper);
		// Five tab pages with the first shown, and the baby tab's activity stays alive though not
		// shown.
		assertEquals(5, flipper.getChildCount());
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(app().getBabyguideActivity().isDestroyed());
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		saveDate(daysAgo(30));
		BabyNoteActivity main = startMain();
		// The back key sent to either tab brings the same confirmation; cancelling keeps the main
		// screen, confirming finishes it.
		tab(main, "cookbook").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(main.isFinishing());
		tab(main, "grivida").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void moreAppsScreenShowsAndCloses() {
		MoreappActivity more = Robolectric.buildActivity(MoreappActivity.class).setup().get();
		// The label is the second child of the back button's parent.
		assertEquals("更多应用，敬请期待", ((TextView) ((ViewGroup) more.findViewById(R.id.comeback).getParent()).getChildAt(1)).getText().toString());
		more.findViewById(R.id.comeback).performClick();
		assertTrue(more.isFinishing());
	}
}
