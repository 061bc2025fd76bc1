/*
 * Robolectric test of the launch flow. A tap on the guide page starts the main menu screen and
 * finishes the guide, and the menu's consult item then starts MyConsult.
 */
package net.garrino.cqgcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.garrino.cqgcc.activity.MyConsult;
import net.garrino.cqgcc.activity.main.MainActicityBottomMenu;
import net.garrino.cqgcc.activity.welcome.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void tapOnTheLastGuidePageOpensTheMainScreenWhoseConsultItemOpensTheForm() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.rlGuideFragment).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActicityBottomMenu.class.getName(), main.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// Building the menu from the captured intent starts it the same way the guide's tap would
		// have.
		MainActicityBottomMenu menu = Robolectric.buildActivity(MainActicityBottomMenu.class, main).setup().get();
		// getNextStartedActivity takes the recorded intent off the queue, so each check sees the
		// start caused by the click just before it.
		menu.findViewById(R.id.tvMenuConsult).performClick();
		assertEquals(MyConsult.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
