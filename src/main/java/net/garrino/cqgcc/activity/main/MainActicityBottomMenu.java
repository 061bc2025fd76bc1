/*
 * Main screen with the bottom menu. Its consult item starts MyConsult, and any other tap is
 * ignored.
 */
package net.garrino.cqgcc.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.activity.BaseActivity;
import net.garrino.cqgcc.activity.MyConsult;

/**
 * 主界面：底部菜单
 */
public class MainActicityBottomMenu extends BaseActivity implements View.OnClickListener {
	@ID("tvMenuConsult")
	private TextView tvMenuConsult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_bottom_menu);
		// setContentView has already bound tvMenuConsult here, so the layout must contain a view
		// with that id, or this call hits a null field.
		tvMenuConsult.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvMenuConsult) {
			startActivity(new Intent(this, MyConsult.class));
		}
	}
}
