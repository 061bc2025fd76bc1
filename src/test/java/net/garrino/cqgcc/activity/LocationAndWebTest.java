/*
 * Robolectric tests of two screens. The location picker marks one row at a time and returns the
 * picked name to its caller. The life web page takes its url and title from extras, shows an
 * offline panel instead of loading, hands tel links to the dialer, calls the page's map function
 * once loaded, and steps back through page history. start sets each intent's class, so the extras
 * reach onCreate.
 */
package net.garrino.cqgcc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.activity.webview.BottomLifeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LocationAndWebTest {
	private static final String PAGE = "http://127.0.0.1/life";

	private static <T extends Activity> T start(Class<T> type, Intent extras) {
		// setClass aims the intent at the activity under test while keeping the extras the test
		// added.
		return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static MyLocationActivity pickLocation() {
		return start(MyLocationActivity.class, new Intent().putStringArrayListExtra("listlocation",
				new ArrayList<String>(Arrays.asList("渝中", "江北", "南岸"))));
	}

	private static boolean checked(ListView list, int position) {
		// Builds a fresh row for the position and reports whether its check mark is visible, which
		// shows the row the adapter currently marks.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.ivlocal_check).getVisibility() == View.VISIBLE;
	}

	@Test
	public void tappedLocationIsReturned() {
		MyLocationActivity activity = pickLocation();
		ListView list = (ListView) activity.findViewById(R.id.lvlocation);
		// Before any tap, the first location is the marked one.
		assertTrue(checked(list, 0));
		assertFalse(checked(list, 2));
		// Clicking a freshly built row moves the mark for rows built later, so the choice is held
		// by the adapter rather than by a row view.
		list.getAdapter().getView(2, null, list).performClick();
		assertTrue(checked(list, 2));
		assertFalse(checked(list, 0));
		// tv_right confirms the choice: the picked name is returned under the location extra with
		// RESULT_OK, and the screen closes.
		activity.findViewById(R.id.tv_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("南岸", shadowOf(activity).getResultIntent().getStringExtra("location"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backLeavesTheLocationsWithoutAResult() {
		MyLocationActivity activity = pickLocation();
		activity.findViewById(R.id.iv_back).performClick();
		assertTrue(activity.isFinishing());
		// Finishing without setResult leaves the default RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	private static ShadowWebView web(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.bottom_life_web));
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_title_life_linked)).getText().toString();
	}

	@Test
	public void lifePageLoadsItsUrlUnderItsTitle() {
		// The url can come under MyGridViewAdapter2 or under qmt, and the location extra becomes
		// the title.
		BottomLifeWebView page = start(BottomLifeWebView.class, new Intent().putExtra("MyGridViewAdapter2", PAGE).putExtra("location", "缴费"));
		assertEquals(PAGE, web(page).getLastLoadedUrl());
		assertEquals("缴费", title(page));
		assertEquals(View.GONE, page.findViewById(R.id.bottom_life_web_parent).getVisibility());
		BottomLifeWebView other = start(BottomLifeWebView.class, new Intent().putExtra("qmt", PAGE + "/q"));
		assertEquals(PAGE + "/q", web(other).getLastLoadedUrl());
		// Without a location extra, the title falls back to the app name.
		assertEquals(other.getString(R.string.app_name), title(other));
		other.findViewById(R.id.tv_close).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void myLocationOpensTheMapOnceItsPageHasLoaded() {
		BottomLifeWebView page = start(BottomLifeWebView.class, new Intent().putExtra("qmt", PAGE).putExtra("location", "我的位置"));
		WebView webView = (WebView) page.findViewById(R.id.bottom_life_web);
		// Calling onPageFinished directly triggers what the page does after loading; the expected
		// numbers equal Configs.lat and Configs.lng.
		web(page).getWebViewClient().onPageFinished(webView, PAGE);
		assertEquals("javascript:openBaiduMap(29.56,106.55)", web(page).getLastLoadedUrl());
	}

	@Test
	public void offlineShowsThePanelAndLoadsNothing() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BottomLifeWebView page = start(BottomLifeWebView.class, new Intent().putExtra("qmt", PAGE));
		assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_life_web_parent).getVisibility());
		assertNull(web(page).getLastLoadedUrl());
	}

	@Test
	public void telLinkOpensTheDialerAndOtherLinksStayInThePage() {
		BottomLifeWebView page = start(BottomLifeWebView.class, new Intent().putExtra("qmt", PAGE));
		WebView webView = (WebView) page.findViewById(R.id.bottom_life_web);
		// Returning true means the client handled the tel link itself by starting the dialer, so
		// the web view does not load it.
		assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:023-12345"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:023-12345", dial.getDataString());
		// Returning false leaves an ordinary link to the web view, and no activity is started for
		// it.
		assertFalse(web(page).getWebViewClient().shouldOverrideUrlLoading(webView, PAGE + "/bill"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void backWalksThePageHistoryThenCloses() {
		BottomLifeWebView page = start(BottomLifeWebView.class, new Intent().putExtra("qmt", PAGE));
		// Two history entries let the first back press go back one page instead of closing.
		web(page).pushEntryToHistory(PAGE);
		web(page).pushEntryToHistory(PAGE + "/bill");
		page.onBackPressed();
		assertFalse(page.isFinishing());
		assertEquals(1, web(page).getGoBackInvocations());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_close).getVisibility());
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}
}
