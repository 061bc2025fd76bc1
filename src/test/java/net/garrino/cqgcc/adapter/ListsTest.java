/*
 * Builds each list adapter on a bare ListView inside a Robolectric-built MainActicityBottomMenu
 * and inflates rows by calling getView directly. Before a shop row is built, the shop tests store
 * the no-picture setting through DatabaseHelper. They then wait for the image loader to fill the
 * row's image. Clicks are checked through the host's shadow, and the next started intent is used
 * to build the target activity so its views can be read.
 */
package net.garrino.cqgcc.adapter;

import static net.garrino.cqgcc.activity.MyConsultTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.activity.HotLineCallPhone;
import net.garrino.cqgcc.activity.NewDetailActivity;
import net.garrino.cqgcc.activity.main.MainActicityBottomMenu;
import net.garrino.cqgcc.dao.DatabaseHelper;
import net.garrino.cqgcc.dataclass.HotlineDataClass.HotlineInfo;
import net.garrino.cqgcc.dataclass.MyConsultDataClass.MyConsultInfo;
import net.garrino.cqgcc.dataclass.SettingClass;
import net.garrino.cqgcc.dataclass.ShopInfoDataclass.ShopInfoDataInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	private MainActicityBottomMenu host;
	private ListView list;

	@Before
	public void openHost() {
		host = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		// The ListView is never attached to a window, so rows exist only as views returned by the
		// adapter.
		list = new ListView(host);
	}

	private View row(int position) {
		// A null convertView makes every call inflate a new row, so a row built later sees
		// settings stored after an earlier one.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void shops(String... topTypes) {
		ArrayList<ShopInfoDataInfo> shops = new ArrayList<ShopInfoDataInfo>();
		for (String topType : topTypes) {
			ShopInfoDataInfo info = new ShopInfoDataInfo();
			info.name = info.title = "茶馆" + shops.size();
			info.address = "解放碑";
			info.replyCount = "12";
			info.price = "58";
			info.topType = topType;
			info.url = "http://127.0.0.1/" + shops.size();
			info.coverImg = "drawable://" + R.drawable.ic_check;
			shops.add(info);
		}
		list.setAdapter(new BusinessInfoAdapter(host, shops, "c7"));
	}

	private void storeNoPic(int isNoPic) throws Exception {
		SettingClass setting = new SettingClass();
		// The fixed id makes createOrUpdate overwrite the same settings row on every call.
		setting.id = 1;
		setting.isNoPic = isNoPic;
		new DatabaseHelper(host).getDao(SettingClass.class).createOrUpdate(setting);
	}

	/** The width of the bitmap that the image loader puts in the row's image. */
	private static int imageWidth(View row) throws InterruptedException {
		ImageView image = (ImageView) row.findViewById(R.id.buniess_listview_item_image);
		// The loader sets the drawable asynchronously, so this polls with waitFor before reading
		// it as a BitmapDrawable.
		waitFor(() -> image.getDrawable() != null);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void businessRowShowsTheShopAndOpensItsDetail() throws Exception {
		storeNoPic(0);
		shops("1", "0");
		View first = row(0);
		assertEquals("茶馆0", text(first, R.id.buniess_listview_item_shopname));
		assertEquals("解放碑", text(first, R.id.buniess_listview_item_add));
		assertEquals("评论: 12", text(first, R.id.buniess_listview_item_comments));
		assertEquals("￥58", text(first, R.id.buniess_listview_item_renjun_xiaofei));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tvSetTop).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.tvSetTop).getVisibility());
		// 24 is the width expected of the cover when isNoPic is 0, unlike the 8 expected when it
		// is 1.
		assertEquals(24, imageWidth(first));

		// The intent is expected to carry the clicked position and the adapter's column id, and
		// the detail screen built from it shows that shop's title and url.
		row(1).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals("c7", intent.getStringExtra("columnsId"));
		assertEquals(1, intent.getIntExtra("position", -1));
		NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
		assertEquals("茶馆1", text(detail.getWindow().getDecorView(), R.id.tvNewDetailTitle));
		assertEquals("http://127.0.0.1/1", shadowOf((WebView) detail.findViewById(R.id.wvNewDetail)).getLastLoadedUrl());
	}

	@Test
	public void pictureSettingChoosesPlaceholderOrNothing() throws Exception {
		shops("0");
		// This row is built before any setting is stored in this test, and after the wait below it
		// still has no drawable.
		View unset = row(0);
		storeNoPic(1);
		assertEquals(8, imageWidth(row(0)));
		assertNull(((ImageView) unset.findViewById(R.id.buniess_listview_item_image)).getDrawable());
	}

	@Test
	public void hotlineRowOpensTheCallScreenThatDials() {
		HotlineInfo info = new HotlineInfo();
		info.name = "投诉";
		info.phone = "12315";
		// The eight trailing arguments are left null, since only the name, the phone and the click
		// are checked.
		list.setAdapter(new HotlineListAdapter(host, Arrays.asList(info), null, null, null, null, null, null, null, null));
		assertEquals("投诉：12315", text(row(0), R.id.item_hotline_content));
		row(0).performClick();
		HotLineCallPhone call = Robolectric.buildActivity(HotLineCallPhone.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals("12315", text(call.getWindow().getDecorView(), R.id.tvHotlinePhone));
		// The call button starts ACTION_DIAL with a tel: URI of the shown number, and the cancel
		// button finishes the screen.
		call.findViewById(R.id.tvHotlineCall).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12315", dial.getDataString());
		call.findViewById(R.id.tvHotlineCancel).performClick();
		assertTrue(call.isFinishing());
	}

	private static MyConsultInfo consult(String replyUserName, String createTime) {
		MyConsultInfo info = new MyConsultInfo();
		info.content = "年报";
		info.replyUserName = replyUserName;
		info.replyContent = "已办";
		info.createTime = createTime;
		return info;
	}

	@Test
	public void myConsultRowsShowTheReplyPanelOnlyWithAReplier() {
		// The second item has no replier and an empty time, and its reply panel and time view are
		// both expected to be hidden.
		list.setAdapter(new MyConsultAdapter(host, Arrays.asList(consult("工商局", "12-01"), consult(null, ""))));
		View replied = row(0);
		assertEquals("年报", text(replied, R.id.tvTitleMyConsult));
		assertEquals(View.VISIBLE, replied.findViewById(R.id.llReplyMyConsult).getVisibility());
		assertEquals("工商局 :已办", text(replied, R.id.tvReplyContentMyConsult));
		assertEquals("12-01", text(replied, R.id.tvTimeMyConsult));
		View waiting = row(1);
		assertEquals(View.GONE, waiting.findViewById(R.id.llReplyMyConsult).getVisibility());
		assertEquals(View.GONE, waiting.findViewById(R.id.tvTimeMyConsult).getVisibility());
	}
}
