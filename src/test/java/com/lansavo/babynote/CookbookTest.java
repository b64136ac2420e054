/*
 * Drives the cookbook tab of the main screen through Robolectric. Saving a date 13 days back makes
 * today week 2, day 7, and a forward swipe crosses into week 3, day 1. Collected recipes are
 * checked both through toasts and through the "collects" preference, which holds recipe ids
 * separated by commas in the order they were collected. The tests also cover the 280-row recipe
 * list with its row and "current" clicks, and the favourites screen with its delete mode and
 * result 33, which brings the main screen back to the cookbook. The last test checks DataDao's
 * collect table directly.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.CollectActivity;
import com.lansavo.babynote.activity.CookbooklistActivity;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.view.ScrollLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Recipes, recipe list, favourites. */
public class CookbookTest extends Device {

	private static String shownRecipe(Activity cookbook) {
		ScrollLayout pages = (ScrollLayout) cookbook.findViewById(R.id.CookScrollLayout);
		// The shown page is the child at the layout's current screen index.
		View page = pages.getChildAt(pages.getmCurScreenInActivity());
		return ((android.widget.TextView) page.findViewById(R.id.cgdTitle)).getText().toString();
	}

	private String collects() {
		// Empty when nothing is collected.
		return app().getSharedPreferences("babynote", Context.MODE_PRIVATE).getString("collects", "");
	}

	private BabyNoteActivity mainOnCookbook() throws Exception {
		// Thirteen days back makes today day 14 of the pregnancy, which is 第2周第7天.
		saveDate(daysAgo(13));
		BabyNoteActivity main = startMain();
		main.findViewById(R.id.tab_3).performClick();
		settle();
		return main;
	}

	@Test
	public void recipeOfTodayIsCollectedOnceAndSwipesIntoTheNextWeek() throws Exception {
		Activity cookbook = tab(mainOnCookbook(), "cookbook");
		assertEquals("第2周第7天 虾仁豆腐", shownRecipe(cookbook));
		cookbook.findViewById(R.id.btckcollect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		cookbook.findViewById(R.id.btckcollect).performClick();
		assertEquals("该菜谱已收藏", ShadowToast.getTextOfLatestToast());
		// The repeated click adds nothing, so only id 14 is stored.
		assertEquals("14", collects());
		swipe(cookbook.findViewById(R.id.CookScrollLayout), true);
		// From the last day of week 2, a forward swipe goes to the first page of week 3, whose id
		// is 15.
		assertEquals("第3周第1天 清蒸鲈鱼", shownRecipe(cookbook));
		cookbook.findViewById(R.id.btckcollect).performClick();
		assertEquals("14,15", collects());
	}

	@Test
	public void recipeListShowsWeeksAndMovesTheCookbook() throws Exception {
		Activity cookbook = tab(mainOnCookbook(), "cookbook");
		cookbook.findViewById(R.id.btcklist).performClick();
		CookbooklistActivity list = started(cookbook, CookbooklistActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.coobook_list);
		// 280 rows, one for each day of 40 weeks.
		assertEquals(280, rows.getCount());
		// Row 7 opens week 2 and shows the week heading; row 8 is in the same week and hides it.
		View row = rows.getAdapter().getView(7, null, rows);
		assertEquals("第2周", ((android.widget.TextView) row.findViewById(R.id.weekno)).getText().toString());
		assertEquals(View.GONE, rows.getAdapter().getView(8, null, rows).findViewById(R.id.weekno).getVisibility());
		// Position 20 is 2 full weeks plus 6 days, so it opens week 3, day 7.
		rows.performItemClick(null, 20, 20);
		settle();
		assertEquals("第3周第7天 虾仁豆腐", shownRecipe(cookbook));
		cookbook.findViewById(R.id.btcklist).performClick();
		// "current" brings the cookbook back to today's recipe.
		started(cookbook, CookbooklistActivity.class).findViewById(R.id.current).performClick();
		settle();
		assertEquals("第2周第7天 虾仁豆腐", shownRecipe(cookbook));
	}

	private CollectActivity openCollect(BabyNoteActivity main) {
		tab(main, "other").findViewById(R.id.mycollect).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The favourites screen is opened for a result with request code 22.
		assertEquals(22, request.requestCode);
		return Robolectric.buildActivity(CollectActivity.class, request.intent).setup().get();
	}

	@Test
	public void favouritesListShowAndDeleteCollectedRecipes() throws Exception {
		BabyNoteActivity main = mainOnCookbook();
		Activity cookbook = tab(main, "cookbook");
		cookbook.findViewById(R.id.btckcollect).performClick();
		swipe(cookbook.findViewById(R.id.CookScrollLayout), true);
		cookbook.findViewById(R.id.btckcollect).performClick();
		main.findViewById(R.id.tab_5).performClick();

		CollectActivity collect = openCollect(main);
		ListView rows = (ListView) collect.findViewById(R.id.oclist_collect);
		assertEquals(2, rows.getCount());
		assertEquals(View.GONE, collect.findViewById(R.id.ocnotips).getVisibility());
		// btocdelete switches delete mode on; the second click switches it off.
		collect.findViewById(R.id.btocdelete).performClick();
		settle();
		rows = (ListView) collect.findViewById(R.id.oclist_collect);
		// The first row holds id 14, so only "15" is left.
		rows.getChildAt(0).findViewById(R.id.ciidelete).performClick();
		assertEquals("15", collects());
		collect.findViewById(R.id.btocdelete).performClick();
		settle();
		rows = (ListView) collect.findViewById(R.id.oclist_collect);
		assertEquals(1, rows.getCount());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// A row click answers with result code 33. Handing it to the main screen switches the
		// flipper to child 2, the cookbook, showing the clicked recipe.
		assertEquals(33, shadowOf(collect).getResultCode());
		shadowOf(main).receiveResult(new Intent(main, CollectActivity.class), 33, null);
		settle();
		assertEquals(2, ((ViewFlipper) main.findViewById(R.id.fliper)).getDisplayedChild());
		assertEquals("第3周第1天 清蒸鲈鱼", shownRecipe(cookbook));

		collect = openCollect(main);
		collect.findViewById(R.id.btocdelete).performClick();
		settle();
		((ListView) collect.findViewById(R.id.oclist_collect)).getChildAt(0).findViewById(R.id.ciidelete).performClick();
		assertEquals("", collects());
		assertEquals(View.VISIBLE, collect.findViewById(R.id.ocnotips).getVisibility());
		// A newly opened favourites screen also shows the empty tip.
		assertEquals(View.VISIBLE, openCollect(main).findViewById(R.id.ocnotips).getVisibility());
	}

	@Test
	public void collectTableListsEachCollectedRecipeOnce() {
		DataDao dao = DataDao.getInstance(app(), null, 1);
		assertTrue(dao.insertCollect(new String[] { "虾仁豆腐", "高蛋白", "14" }));
		// A second insert of the same recipe returns false, so the table lists it only once.
		assertFalse(dao.insertCollect(new String[] { "虾仁豆腐", "高蛋白", "14" }));
		assertEquals("14", dao.getCollects().get(0).get("ckid"));
		// Deletion is by recipe id, here 14.
		dao.deleteCollects(14);
		assertEquals(0, dao.getCollects().size());
	}
}
