/*
 * Runs the whole start the way a launch would, against the stub server: the advert service the app
 * queued, the splash screen, the advert countdown and the main screen. It then prints the visible
 * texts of each of the five tabs and any alert dialog. It asserts little and serves as a printed
 * walkthrough of the main screen.
 */
package com.lansavo.babynote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.activity.SplashActivity;
import com.lansavo.babynote.baby.AdvertActivity;
import com.lansavo.babynote.baby.AdvertisementService;
import com.lansavo.babynote.view.ScrollLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: the app from its launcher intent, the device's part done here, and
 * what the main screen shows printed.
 */
public class StartApp extends Device {

	@Test
	public void start() throws Exception {
		serve();
		saveDate(daysAgo(60));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app(), SplashActivity.class.getName());
		// The application queued the advert service before the splash was built; it runs here on
		// the test thread.
		Robolectric.buildIntentService(AdvertisementService.class, shadowOf(app()).getNextStartedService()).handleIntent();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Two seconds of clock time for the splash delay.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AdvertActivity advert = started(splash, AdvertActivity.class);
		System.out.println("== advert, " + ((TextView) advert.findViewById(R.id.countTimeTv)).getText());
		// Six more seconds let the advert countdown end and the main screen be requested.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		BabyNoteActivity main = tabsOf(started(advert, BabyNoteActivity.class));
		final Activity news = main.getLocalActivityManager().getActivity("women");
		// Waits for the news list to load from the stub server so its tab prints with articles.
		until(() -> ((ListView) news.findViewById(R.id.xListView)).getCount() > 1);
		settle();
		System.out.println("== 孕妇指南 main screen");
		int[] tabs = { R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5 };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			settle();
			System.out.println("-- tab " + (i + 1));
			// The flipper's current view is the page of the tab just clicked.
			print(((ViewFlipper) main.findViewById(R.id.fliper)).getCurrentView());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("== dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
	}

	/** The texts in sight: of a paging layout, only its page shown. */
	private void print(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		} else if (view instanceof ScrollLayout) {
			ScrollLayout pages = (ScrollLayout) view;
			// Only the page shown is printed, not its off-screen pages.
			print(pages.getChildAt(pages.getmCurScreenInActivity()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
