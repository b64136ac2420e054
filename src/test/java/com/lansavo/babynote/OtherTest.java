/*
 * Walks the other tab's rows with a fixed first date saved: the due date label, the reminder
 * switch with its preference and alarm service, the rows that open the about screen, the date
 * screen and a market VIEW intent, and two rows checked only by one log line each under their
 * tags.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.lansavo.babynote.activity.AboutActivity;
import com.lansavo.babynote.activity.AlarmService;
import com.lansavo.babynote.activity.ModifyDateActivity;
import com.lansavo.babynote.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The other tab. */
public class OtherTest extends Device {

	@Test
	public void otherTabRowsDoTheirJobs() throws Exception {
		saveDate("2026-03-01");
		Activity other = tab(startMain(), "other");
		assertEquals("预产期为2026年12月06日", text(other, R.id.otthedate));

		SharedPreferences preferences = app().getSharedPreferences("babynote", 0);
		ImageView theswitch = (ImageView) other.findViewById(R.id.theswitch);
		// The switch starts off; each click flips its drawable and the "theswitch" preference, and
		// turning it on starts the alarm service.
		assertEquals(R.drawable.switchoff, shadowOf(theswitch.getDrawable()).getCreatedFromResId());
		other.findViewById(R.id.sendto).performClick();
		assertEquals(R.drawable.switchon, shadowOf(theswitch.getDrawable()).getCreatedFromResId());
		assertTrue(preferences.getBoolean("theswitch", false));
		assertEquals(AlarmService.class.getName(), lastStartedService().getComponent().getClassName());
		other.findViewById(R.id.sendto).performClick();
		assertEquals(R.drawable.switchoff, shadowOf(theswitch.getDrawable()).getCreatedFromResId());
		assertFalse(preferences.getBoolean("theswitch", true));

		other.findViewById(R.id.about).performClick();
		assertEquals("版本：1.0", text(started(other, AboutActivity.class), R.id.version));
		other.findViewById(R.id.modifyDate).performClick();
		// started consumes this request, so the next click's intent is the one read from the queue
		// below.
		started(other, ModifyDateActivity.class);
		other.findViewById(R.id.commontapp).performClick();
		Intent market = shadowOf(other).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.lansavo.babynote.activity", market.getDataString());

		other.findViewById(R.id.opinion).performClick();
		// Each click must log exactly once under its tag; logs gathered earlier in the test would
		// change these counts.
		assertEquals(1, ShadowLog.getLogsForTag("UMFeedbackService").size());
		other.findViewById(R.id.more).performClick();
		assertEquals(1, ShadowLog.getLogsForTag("ExchangeViewManager").size());
	}
}
