/*
 * Drives the home screen, the six shop categories, their SQLite cache, entry pages, the gallery
 * grid, news and supply lists, the More screen and the recommendation page under Robolectric, and
 * feeds XML straight into the SAX handlers. Each test starts screens with the shared start helper,
 * reads the intent a click launched with next, and uses waitFor to let background loading finish
 * until an adapter appears or changes. The cache tests open the "db" database through
 * DbOpenHelper, where the first two categories fill table1 and table2, so the order in which lists
 * are opened within a test decides what the tables hold.
 */
package com.fenrotec.qixiuwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrotec.qixiuwang.adapters.FenrotecShopHandler;
import com.fenrotec.qixiuwang.adapters.FenrotecShopShowHandler;
import com.fenrotec.qixiuwang.adapters.GalleryShopItem;
import com.fenrotec.qixiuwang.adapters.GalleryShopItemHandler;
import com.fenrotec.qixiuwang.adapters.ShopItemHandler;
import com.fenrotec.qixiuwang.entity.DbOpenHelper;
import com.fenrotec.qixiuwang.entity.GongqiuShopItem;
import com.fenrotec.qixiuwang.entity.ShopItem;
import com.fenrotec.qixiuwang.entity.ZixunShopItem;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** Home, shop lists and their cache, entry page, gallery, news, supply, More. */
public class HomeListsTest extends AppTest {

	/**
	 * Clicks a home icon and returns the intent it launched, which must target ShopListActivity;
	 * its flag_page and url extras are what ShopListActivity loads from.
	 */
	private static Intent shopsOf(MainActivity home, int icon) {
		home.findViewById(icon).performClick();
		return next(home, ShopListActivity.class);
	}

	/**
	 * The adapter is set only once loading ends, so a null adapter means the fetch is still
	 * running; waitFor gives up after 400 rounds of 25 ms, about ten seconds.
	 */
	private static ListView loadedList(android.app.Activity screen) throws InterruptedException {
		ListView list = screen.findViewById(R.id.shoplist);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * The row is bound fresh through the adapter, so this works even though the list was never
	 * laid out on screen.
	 */
	private static String titleAt(ListView list, int position) {
		return text(row(list, position), R.id.shoplist_item_tit);
	}

	@Test
	public void homeOpensEverySection() {
		MainActivity home = start(MainActivity.class);
		// Icon i opens flag_page i + 1 and a url ending in id=i + 1; for example imageView3 sits
		// at index 2, so it must send flag_page 3 and id=3.
		int[] icons = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6 };
		for (int i = 0; i < icons.length; i++) {
			Intent shops = shopsOf(home, icons[i]);
			assertEquals(i + 1, shops.getIntExtra("flag_page", 0));
			assertTrue(shops.getStringExtra("url").endsWith("shop_list.asp?regid=fenrotec2013&id=" + (i + 1)));
		}
		// The two arrays pair up by index: the icon at each index must open the screen at the same
		// index of screens.
		int[] others = { R.id.imageView7, R.id.imageView8, R.id.fuwu, R.id.maimaiershou, R.id.fujin, R.id.gengduo };
		Class<?>[] screens = { GalleryShopListActivity.class, Proclass.class, ZixunShopListActivity.class,
				GongqiuShopListActivity.class, MyAroundUs.class, More.class };
		for (int i = 0; i < others.length; i++) {
			home.findViewById(others[i]).performClick();
			next(home, screens[i]);
		}
	}

	@Test
	public void shopListIsCachedAndPullRefreshReloadsIt() throws Exception {
		Intent phones = shopsOf(start(MainActivity.class), R.id.imageView1);
		ListView list = loadedList(start(phones));
		// The first opening loads from the server, which gives three rows for this category.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("极速手机维修中心", titleAt(list, 0));

		// a row only the cache holds shows that the second opening reads the table, not the server
		SQLiteDatabase db = new DbOpenHelper(RuntimeEnvironment.getApplication(), "db", "table1").getWritableDatabase();
		// Only tit and wangzhi are filled; every other column of the inserted row stays unset.
		ContentValues row = new ContentValues();
		row.put("tit", "缓存里的店");
		row.put("wangzhi", "http://m.appmaker.example/page/shop.asp?id=99");
		db.insert("table1", null, row);
		db.close();
		// The second opening reads table1, which now holds the three server rows plus the inserted
		// one. That makes four rows, with the inserted row last at index 3.
		ShopListActivity again = start(phones);
		ListView cached = again.findViewById(R.id.shoplist);
		assertEquals(4, cached.getAdapter().getCount());
		assertEquals("缓存里的店", titleAt(cached, 3));

		// pull down from the top and release: the handler reloads from the server
		RefreshableView pull = again.findViewById(R.id.shoplist_rel1);
		// The pull starts near the top at y 10 and moves through 60 to 400 before release, a drag
		// of 390 pixels downward.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
		// The adapter is already non-null here, so the wait is on the count: a reload from the
		// server replaces the cache's four rows with the three server rows.
		waitFor(() -> cached.getAdapter().getCount() == 3);
		assertEquals("极速手机维修中心", titleAt(cached, 0));
	}

	@Test
	public void categoriesKeepSeparateTables() throws Exception {
		MainActivity home = start(MainActivity.class);
		// The phone list is opened and loaded first, so the counts below show that loading
		// computers filled table2 and left table1's three rows in place.
		loadedList(start(shopsOf(home, R.id.imageView1)));
		ListView computers = loadedList(start(shopsOf(home, R.id.imageView2)));
		assertEquals("电脑医院", titleAt(computers, 0));
		// The table name given to the helper does not stop this connection from counting rows in
		// table2 as well.
		SQLiteDatabase db = new DbOpenHelper(RuntimeEnvironment.getApplication(), "db", "table1").getReadableDatabase();
		assertEquals(3, android.database.DatabaseUtils.queryNumEntries(db, "table1"));
		assertEquals(3, android.database.DatabaseUtils.queryNumEntries(db, "table2"));
	}

	@Test
	public void failedLoadSaysSo() throws Exception {
		// Nothing listens on port 9 of the loopback address, so the background load fails.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class);
		intent.putExtra("flag_page", 6);
		intent.putExtra("url", "http://127.0.0.1:9/none.asp");
		ShopListActivity shops = start(intent);
		// The failure toast appears only after the background task ends, so the test waits for it
		// instead of reading it straight away.
		waitFor(() -> toast() != null);
		assertEquals("获取数据失败，请检查网络连接后重试", toast());
		// A failed load never sets an adapter.
		assertNull(((ListView) shops.findViewById(R.id.shoplist)).getAdapter());
	}

	@Test
	public void entryPageTakesACommentOnlyAfterLogin() throws Exception {
		ListView list = loadedList(start(shopsOf(start(MainActivity.class), R.id.imageView2)));
		ShopListActivity shops = (ShopListActivity) list.getContext();
		// The view passed is null; the click is handled by position alone, and position 0 is the
		// first computer shop.
		list.performItemClick(null, 0, 0);
		Intent page = next(shops, ShowInfo.class);
		assertEquals("http://m.appmaker.example/page/shop.asp?id=4", page.getStringExtra("url"));
		ShowInfo info = start(page);
		// ShowInfo hands the url extra unchanged to its WebView.
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) info.findViewById(R.id.main_webview)).getLastLoadedUrl());

		// With no phone number saved, the comment button shows only the login-first toast and no
		// dialog.
		info.findViewById(R.id.plun).performClick();
		assertEquals("请先登录，再评论！", toast());
		// Writing phonenumber into the data.db preferences counts as logged in; the screen checks
		// it on each click, so the second click opens the comment dialog.
		login("13900000001");
		info.findViewById(R.id.plun).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.mytalkedit)).setText("修得又快又好");
		// The positive button posts the typed comment, and the success toast confirms the server
		// took it.
		press(android.app.AlertDialog.BUTTON_POSITIVE);
		assertEquals("评论成功", toast());
	}

	@Test
	public void galleryGridOpensThePage() throws Exception {
		GalleryShopListActivity gallery = start(GalleryShopListActivity.class);
		AdapterView<?> grid = gallery.findViewById(R.id.shoplist);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		// Position 1 is the second gallery item, whose page url ends in id=2.
		grid.performItemClick(null, 1, 1);
		Intent page = next(gallery, GalleryShowInfo.class);
		assertEquals("http://m.appmaker.example/page/gallery.asp?id=2", page.getStringExtra("url"));
		GalleryShowInfo show = start(page);
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) show.findViewById(R.id.main_webview)).getLastLoadedUrl());
	}

	@Test
	public void newsAndSupplyListsOpenTheirPages() throws Exception {
		ZixunShopListActivity news = start(ZixunShopListActivity.class);
		ListView list = loadedList(news);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("夏季空调保养小常识", titleAt(list, 0));
		// Position 2 is the third news item, so its page url ends in id=3.
		list.performItemClick(null, 2, 2);
		assertEquals("http://m.appmaker.example/page/news.asp?id=3", next(news, ShowInfo.class).getStringExtra("url"));

		GongqiuShopListActivity supply = start(GongqiuShopListActivity.class);
		ListView offers = loadedList(supply);
		assertEquals(3, offers.getAdapter().getCount());
		assertEquals("原装手机屏幕批发", titleAt(offers, 0));
		offers.performItemClick(null, 0, 0);
		assertEquals("http://m.appmaker.example/page/supply.asp?id=1", next(supply, ShowInfo.class).getStringExtra("url"));
	}

	@Test
	public void recycledRowsDropThePreviousRowsPicture() throws Exception {
		// Picture address that yields no image, so a row that shows it must show nothing, not
		// whatever bitmap the reused view held before.
		String gone = "http://m.appmaker.example/pic/prod999999.png";
		GalleryShopListActivity gallery = start(GalleryShopListActivity.class);
		AdapterView<?> grid = gallery.findViewById(R.id.shoplist);
		waitFor(() -> grid.getAdapter() != null);
		// A cell bound fresh at position 0 shows a bitmap, so reusing this cell tests whether that
		// bitmap is dropped.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertNotNull(picture(cell, R.id.myimage));
		((GalleryShopItem) grid.getAdapter().getItem(1)).setPic("0");
		assertNull(picture(grid.getAdapter().getView(1, cell, grid), R.id.myimage));
		// Rebinding position 0 loads the bitmap into the cell again before the next reuse.
		grid.getAdapter().getView(0, cell, grid);
		((GalleryShopItem) grid.getAdapter().getItem(2)).setPic(gone);
		assertNull(picture(grid.getAdapter().getView(2, cell, grid), R.id.myimage));

		ListView news = loadedList(start(ZixunShopListActivity.class));
		((ZixunShopItem) news.getAdapter().getItem(1)).setPic(gone);
		// The row for position 0 is passed as the view to reuse for position 1, so a kept picture
		// would be position 0's.
		assertNull(picture(news.getAdapter().getView(1, row(news, 0), news), R.id.shoplist_item_img));
		ListView supply = loadedList(start(GongqiuShopListActivity.class));
		((GongqiuShopItem) supply.getAdapter().getItem(1)).setPic(gone);
		assertNull(picture(supply.getAdapter().getView(1, row(supply, 0), supply), R.id.shoplist_item_img));
	}

	/** The picture a row's image shows: its bitmap, or null when it shows none. */
	private static Object picture(View row, int id) {
		// A BitmapDrawable is unwrapped to its bitmap; any other drawable is returned as it is,
		// and a missing drawable gives null.
		Drawable shown = ((ImageView) row.findViewById(id)).getDrawable();
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : shown;
	}

	@Test
	public void moreOpensLoginOrCenterAndRecommendations() {
		More more = start(More.class);
		// Before a login, the login row opens LoginActivity; after a phone number is saved, the
		// same row opens BackStageActivity.
		more.findViewById(R.id.rel_login).performClick();
		next(more, LoginActivity.class);
		login("13900000001");
		more.findViewById(R.id.rel_login).performClick();
		next(more, BackStageActivity.class);
		more.findViewById(R.id.rel_recommend).performClick();
		assertEquals("http://m.appmaker.example/recommend.asp", next(more, App_recommend.class).getStringExtra("url"));
	}

	@Test
	public void recommendationsSendApksToTheSystemAndPagesToShowInfo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), App_recommend.class);
		intent.putExtra("url", "http://m.appmaker.example/recommend.asp");
		App_recommend page = start(intent);
		WebView web = page.findViewById(R.id.app_recommend_web);
		assertEquals("http://m.appmaker.example/recommend.asp", shadowOf(web).getLastLoadedUrl());
		// The client is taken from the shadow so that link loads can be fed to
		// shouldOverrideUrlLoading directly.
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

		// A link ending in .apk goes to the system as ACTION_VIEW, and the page stays open.
		client.shouldOverrideUrlLoading(web, "http://m.appmaker.example/apk/weixiubao.apk");
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.appmaker.example/apk/weixiubao.apk", view.getDataString());
		assertFalse(page.isFinishing());

		// Any other link opens in ShowInfo, and the recommendation page then finishes.
		client.shouldOverrideUrlLoading(web, "http://m.appmaker.example/page/app.asp?id=3");
		assertEquals("http://m.appmaker.example/page/app.asp?id=3", next(page, ShowInfo.class).getStringExtra("url"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void flingOfMoreThan120PixelsClosesRecommendations() {
		App_recommend page = start(App_recommend.class);
		WebView web = page.findViewById(R.id.app_recommend_web);
		// A leftward swipe of 50 pixels leaves the page open; the next swipe, 200 pixels, closes
		// it.
		swipe(web, 300, 250);
		assertFalse(page.isFinishing());
		swipe(web, 300, 100);
		assertTrue(page.isFinishing());
	}

	private static void swipe(WebView web, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, one move at the midpoint and up, all at height 200, so the gesture is purely
		// horizontal over fromX - toX pixels within 20 ms.
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void publicHelpersToastAndParse() throws Exception {
		MAToastNotify.ToastNotify(RuntimeEnvironment.getApplication(), "已保存");
		assertEquals("已保存", toast());
		// Exactly one toast was shown, so the helper did not show the message twice.
		assertEquals(1, ShadowToast.shownToastCount());

		WebShopitemHandler web = new WebShopitemHandler();
		parse(web, "<shops><shop><title>维修宝</title><picurl>http://p/1.png</picurl><tourl>http://t/1</tourl></shop>"
				+ "<shop><title>修车帮</title><picurl>http://p/2.png</picurl><tourl>http://t/2</tourl></shop></shops>");
		// Each shop element becomes one item, in document order.
		assertEquals(2, web.getWebShopList().getAllItems().size());
		assertEquals("修车帮", web.getWebShopList().getItem(1).getTitle());
		assertEquals("http://t/2", web.getWebShopList().getItem(1).getTourl());

		FenrotecShopShowHandler show = new FenrotecShopShowHandler();
		parse(show, "<shows><shopshow><title>旧款</title><price>10</price></shopshow>"
				+ "<shopshow><title>新款</title><price>20</price></shopshow></shows>");
		// Both shopshow entries are parsed, but the handler keeps the last one, so the second
		// title is the one reported.
		assertEquals("新款", show.getMshopShow().getTitle());
	}

	@Test
	public void parsersKeepTextSplitAtEntitiesAndSkipWhitespaceBetweenTags() throws Exception {
		ShopItemHandler shops = new ShopItemHandler();
		// The expected values carry none of the newlines and indents between tags. Text around
		// each &amp; can reach the handler in several pieces, so a handler that kept only the last
		// piece would drop the text before the ampersand.
		parse(shops, "<shops><item>\n  <tit>A&amp;B维修</tit>\n  <imgtxt>http://p/1.png</imgtxt>\n"
				+ "  <wangzhi>http://w/1?a=1&amp;b=2</wangzhi>\n  <address>东路&amp;西路</address>\n</item></shops>");
		ShopItem shop = shops.getShoplist().getItem(0);
		assertEquals("A&B维修", shop.getTit());
		assertEquals("http://p/1.png", shop.getImgtxt());
		assertEquals("http://w/1?a=1&b=2", shop.getWangzhi());
		assertEquals("东路&西路", shop.getAddress());

		GalleryShopItemHandler gallery = new GalleryShopItemHandler();
		parse(gallery, "<shops><shop><pic>http://p/2.png</pic><url>http://u/2?a=1&amp;b=2</url>"
				+ "<proname>屏&amp;壳</proname><id>2</id></shop></shops>");
		assertEquals("http://u/2?a=1&b=2", gallery.getShoplist().getItem(0).getUrl());
		assertEquals("屏&壳", gallery.getShoplist().getItem(0).getProname());

		FenrotecShopHandler mine = new FenrotecShopHandler();
		parse(mine, "<shops><shop><title>快&amp;准</title><shopid>5</shopid><id>7</id></shop></shops>");
		assertEquals("快&准", mine.getMshoplist().getItem(0).getTitle());

		FenrotecShopShowHandler show = new FenrotecShopShowHandler();
		parse(show, "<shows><shopshow><title>手机</title><content>九成新&amp;保修</content></shopshow></shows>");
		assertEquals("九成新&保修", show.getMshopShow().getContent());

		WebShopitemHandler web = new WebShopitemHandler();
		parse(web, "<shops><shop><title>修&amp;车</title><picurl>http://p/3.png</picurl><tourl>http://t/3</tourl></shop></shops>");
		assertEquals("修&车", web.getWebShopList().getItem(0).getTitle());
	}

	private static void parse(DefaultHandler handler, String xml) throws Exception {
		// A new reader for each call keeps handlers from sharing state; parse runs synchronously,
		// so results can be read as soon as it returns.
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}
}
