/*
 * Walks the app from launch and prints the visible text of each screen in turn: the guide, the
 * main menu, and the consultation form with its type list once the service has answered. Each step
 * reads the intent that the last click started and builds that activity from it. Printing walks
 * each view tree depth first.
 */
package net.garrino.cqgcc;

import static net.garrino.cqgcc.activity.MyConsultTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import consultservice.ConsultationService;

import net.garrino.cqgcc.activity.welcome.GuideActivity;
import net.garrino.cqgcc.config.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: the consultation service's stand-in on
 * 127.0.0.1, the setting pointed at it, the launcher as a phone opens it, then a tap through the
 * guide and the 咨询 item, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		ConsultationService service = new ConsultationService(0);
		// This has to come before any screen is built, because the form asks this address for its
		// types when it opens.
		Configs.serviceUrl = service.url();
		Activity guide = show(Robolectric.buildActivity(GuideActivity.class).setup().get());
		guide.findViewById(R.id.rlGuideFragment).performClick();
		Activity main = show(next(guide));
		main.findViewById(R.id.tvMenuConsult).performClick();
		Activity consult = next(main);
		consult.findViewById(R.id.ivDownMyConsult).performClick();
		View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) types.findViewById(R.id.lvlist_news_search_pop);
		// The types arrive asynchronously, so waitFor keeps draining the main looper until the
		// list fills or the wait fails.
		waitFor(() -> list.getAdapter().getCount() > 0);
		show(consult);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row for every position, so each row
			// prints on its own without recycling.
			print(list.getAdapter().getView(i, null, list));
		}
		service.stop();
	}

	@SuppressWarnings("unchecked")
	private static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Building from the intent itself keeps its extras available to the started activity.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	private static Activity show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			// An empty TextView prints its hint in brackets so that empty inputs still show what
			// they are for; a missing hint prints as [null].
			System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		// Children are visited whatever their parent's visibility; only TextViews themselves are
		// filtered by it.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
