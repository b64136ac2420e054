/*
 * Robolectric tests of the startup advert. nextStart models a fresh process start: it runs
 * AdvertisementService once, builds SplashActivity, idles the main looper for two seconds, and
 * expects AdvertActivity to have been started. The first test checks the stored advert's
 * countdown, its image, the click through to ContentWapActivity, and the hand-off to the main
 * screen when the countdown ends. The second serves a list whose only entry has Aid 0 and expects
 * the advert to finish at once.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.activity.SplashActivity;
import com.lansavo.babynote.baby.AdvertActivity;
import com.lansavo.babynote.baby.AdvertisementService;
import com.lansavo.babynote.baby.ContentWapActivity;
import com.lansavo.babynote.vo.NewsItem;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Advert. */
public class AdvertTest extends Device {

	private AdvertActivity nextStart() {
		newProcessStarts();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return started(splash, AdvertActivity.class);
	}

	/** The application's start runs the advert service, as the device would. */
	private void newProcessStarts() {
		// handleIntent runs the service's work directly on the test thread, so the list and image
		// are stored before the splash screen is built.
		Robolectric.buildIntentService(AdvertisementService.class).handleIntent();
	}

	@Test
	public void storedAdvertShowsOnTheNextStartWithItsLink() throws Exception {
		serve();
		saveDate(daysAgo(30));
		AdvertActivity advert = nextStart();
		assertEquals("5秒", text(advert, R.id.countTimeTv));
		ImageView image = (ImageView) advert.findViewById(R.id.advertIv);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		// One second of looper time takes the countdown from 5 to 4.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("4秒", text(advert, R.id.countTimeTv));
		image.performClick();
		ContentWapActivity page = started(advert, ContentWapActivity.class);
		assertEquals("http://3g.health-portal.example/zxapp/baby/a101.html", ((NewsItem) page.getIntent().getSerializableExtra("arg")).getLink());
		// Five more seconds end the countdown, which starts the main screen and finishes the
		// advert.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		started(advert, BabyNoteActivity.class);
		assertTrue(advert.isFinishing());
	}

	@Test
	public void advertListWithAidZeroGoesStraightToTheMainScreen() throws Exception {
		serve();
		saveDate(daysAgo(30));
		// The first start stores the usual advert; the server is then swapped for a folder holding
		// the new list.
		nextStart();
		server.stop();
		File www = Files.createTempDirectory("www").toFile();
		File list = new File(www, "3g.healthsite.example/zxapp/ad/yqbb/ad_list.js");
		list.getParentFile().mkdirs();
		// The list's single entry has Aid 0 and empty fields.
		Files.write(list.toPath(), "[{\"Aid\":\"0\",\"title\":\"\",\"tAndroid\":\"\",\"link\":\"\"}]".getBytes("UTF-8"));
		serve(www);
		AdvertActivity advert = nextStart();
		assertTrue(advert.isFinishing());
		started(advert, BabyNoteActivity.class);
	}
}
