/*
 * Checks the news tab against the stub server serving its web folder: the first page of articles,
 * the next page loaded on scrolling to the end, an article opened in a web view, and the cached
 * list shown once the server is gone. Articles start at list position 1.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.baby.ContentWapActivity;
import com.lansavo.babynote.vo.NewsItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** News. */
public class NewsTest extends Device {

	private ListView newsList(BabyNoteActivity main) throws Exception {
		main.findViewById(R.id.tab_4).performClick();
		final ListView list = (ListView) tab(main, "women").findViewById(R.id.xListView);
		// Waits for both data and laid-out rows, since the clicks go to child views.
		until(() -> list.getCount() > 1 && list.getChildCount() > 1);
		return list;
	}

	@Test
	public void articlesComeFromTheServerPageByPageAndOpen() throws Exception {
		serve();
		saveDate(daysAgo(30));
		BabyNoteActivity main = startMain();
		final ListView list = newsList(main);
		Activity news = tab(main, "women");
		assertEquals(3, ((ViewPager) news.findViewById(R.id.pager)).getAdapter().getCount());
		assertTrue(news.findViewById(R.id.pager).getHeight() > 0);
		assertEquals("孕早期的注意事项", ((NewsItem) list.getItemAtPosition(1)).getTitle());
		list.setSelection(list.getCount() - 1);
		// Scrolling to the last row loads the next page, growing the list to 11 items.
		until(() -> list.getCount() == 11);
		assertEquals("新生儿第一周", ((NewsItem) list.getItemAtPosition(10)).getTitle());

		TextView title = (TextView) list.getChildAt(1).findViewById(R.id.xListViewTitle);
		String read = title.getText().toString();
		// A row's title turns from black to grey once clicked.
		assertEquals(news.getResources().getColor(R.color.color_black), title.getCurrentTextColor());
		list.getChildAt(1).performClick();
		assertEquals(news.getResources().getColor(R.color.color_grey), title.getCurrentTextColor());
		ContentWapActivity article = started(news, ContentWapActivity.class);
		// The article screen receives the clicked NewsItem as the "arg" extra.
		NewsItem item = (NewsItem) article.getIntent().getSerializableExtra("arg");
		assertEquals(read, item.getTitle());
		WebView web = (WebView) article.findViewById(R.id.webView1);
		assertEquals(item.getLink(), shadowOf(web).getLastLoadedUrl());
		// Loading a blank page changes the last URL, so only the retry click can bring the link
		// back.
		web.loadUrl("about:blank");
		settle();
		article.findViewById(R.id.retryBtn).performClick();
		assertEquals(item.getLink(), shadowOf(web).getLastLoadedUrl());
		article.findViewById(R.id.wapOnBack).performClick();
		assertTrue(article.isFinishing());
	}

	@Test
	public void withoutTheServerTheCachedListShowsAndTheErrorToasts() throws Exception {
		serve();
		saveDate(daysAgo(30));
		newsList(startMain());
		server.stop();
		// Cleared so stopServer does not stop it a second time.
		server = null;

		// Clears the singletons again while stored data stays, so the second start shows the list
		// cached by the first.
		newProcess();
		ListView list = newsList(startMain());
		assertEquals("孕早期的注意事项", ((NewsItem) list.getItemAtPosition(1)).getTitle());
		settle();
		assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
	}
}
