/*
 * Shows a list of location names passed in the "listlocation" intent extra and lets the user mark
 * one, with the first row marked at the start. Tapping a row moves the check mark, and the
 * right-hand title button returns the marked name as the "location" extra with RESULT_OK.
 */
package net.garrino.cqgcc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.adapter.CommonAdapter;

public class MyLocationActivity extends BaseActivity implements View.OnClickListener {
	@ID("tv_right")
	private TextView tv_right;
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("lvlocation")
	private ListView lvlocation;
	/**
	 * Position of the marked row; it starts at 0, so the first entry is returned if the user taps
	 * nothing.
	 */
	private int selecterIndex = 0;

	private CommonAdapter mAdapterLoacation;
	private ArrayList<String> mListLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylocation);
		initControl();
	}

	/**
	 * 初始化控件对象
	 */
	private void initControl() {
		tv_top_title.setText("所在位置");
		tv_right.setText("完成");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_right.setTextSize(20);
		// The adapter uses the list from the intent directly as its data.
		mListLocation = getIntent().getStringArrayListExtra("listlocation");
		mAdapterLoacation = new CommonAdapter(mContext, mListLocation,
				R.layout.item_location_list, ViewHolder.class, mHandleCallBack);
		lvlocation.setAdapter(mAdapterLoacation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			Intent intent = new Intent();
			// Returns the string at selecterIndex to the caller.
			intent.putExtra("location", mListLocation.get(selecterIndex));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static class ViewHolder {
		ImageView ivlocal_check;
		TextView tvloacitonname;
		TextView tvloacitonnamedetail;

	}

	private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
		@Override
		public void handle(final int position, View convertView,
				ViewGroup customParentView, Object vh, Object obj) {
			ViewHolder viewHolder = (ViewHolder) vh;
			String str = (String) obj;
			viewHolder.tvloacitonname.setText(str);
			// Only the row at selecterIndex shows the check icon; the else branch hides it on
			// views the adapter may reuse.
			if (selecterIndex == position) {
				viewHolder.ivlocal_check.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivlocal_check.setVisibility(View.GONE);
			}
			// Tapping a row stores its position and refreshes the adapter, which rebinds every row
			// and moves the check mark.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selecterIndex = position;
					mAdapterLoacation.notifyDataSetChanged();
				}
			});
		}
	};

}
