/*
 * Inflates a guide page whose root area, when tapped, opens MainActicityBottomMenu.
 */
package net.garrino.cqgcc.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.activity.main.MainActicityBottomMenu;

public class GuideFragment4 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.guide_fragment_4, container, false);
		v.findViewById(R.id.rlGuideFragment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MainActicityBottomMenu.class));
				// Finishing the hosting activity keeps the back key from returning to the guide.
				getActivity().finish();
			}
		});
		return v;
	}

}
