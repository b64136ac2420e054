package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.activity.SplashActivity;
import com.lansavo.babynote.baby.AdvertActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends Device {

	@Test
	public void splashLeadsToTheMainScreenOnTodaysWeek() throws Exception {
		saveDate(daysAgo(10));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		AdvertActivity advert = started(splash, AdvertActivity.class);
		final BabyNoteActivity main = started(advert, BabyNoteActivity.class);
		final TextView week = (TextView) main.getLocalActivityManager().getActivity("grivida").findViewById(R.id.gdWeekday);
		until(() -> week.getText().length() > 0);
		assertEquals("怀孕第2周  第4日", week.getText().toString());
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.fliper);
		assertEquals(5, flipper.getChildCount());
		assertEquals(0, flipper.getDisplayedChild());
	}
}
