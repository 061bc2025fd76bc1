/*
 * Launch screen that hosts GuideFragment4 in the window's content area.
 */
package net.garrino.cqgcc.activity.welcome;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 引导页（启动页），显示GuideFragment4
 */
public class GuideActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated, the fragment manager restores the fragment itself, so
		// adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new GuideFragment4()).commit();
		}
	}
}
