/*
 * Confirmation screen for calling a hotline. It shows the number passed in the phonesString extra;
 * confirming opens the dialer with that number, and cancelling closes the screen.
 */
package net.garrino.cqgcc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.garrino.cqgcc.R;

/**
 * 热线拨号确认
 */
public class HotLineCallPhone extends BaseActivity implements View.OnClickListener {
	@ID("tvHotlinePhone")
	private TextView tvHotlinePhone;
	@ID("tvHotlineCall")
	private TextView tvHotlineCall;
	@ID("tvHotlineCancel")
	private TextView tvHotlineCancel;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotline_call_phone);
		phone = getIntent().getStringExtra("phonesString");
		tvHotlinePhone.setText(phone);
		tvHotlineCall.setOnClickListener(this);
		tvHotlineCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHotlineCall:
			// ACTION_DIAL only puts the number into the dialer, and the user still places the
			// call, so no call permission is involved.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			break;
		case R.id.tvHotlineCancel:
			finish();
			break;
		default:
			break;
		}
	}
}
