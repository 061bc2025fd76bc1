/*
 * Lists hotline entries as "name：phone" rows, reusing row views through a HotlineHolder stored as
 * the tag. Tapping a row opens HotLineCallPhone with that entry's phone number in the
 * "phonesString" extra. The constructor also stores the two layouts and six phone TextViews it is
 * given in fields.
 */
package net.garrino.cqgcc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.activity.HotLineCallPhone;
import net.garrino.cqgcc.dataclass.HotlineDataClass.HotlineInfo;

public class HotlineListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<HotlineInfo> list ;
	public HotlineListAdapter(Context context,List<HotlineInfo> list,LinearLayout layout,LinearLayout layoutSingle,
							  TextView tv_phone_num1,TextView tv_phone_num2,TextView tv_phone_num3,TextView tv_phone_num4,TextView tv_phone_num5,TextView tv_phone_num6){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.layout = layout;
		this.tv_phone_num1 = tv_phone_num1;
		this.tv_phone_num2 = tv_phone_num2;
		this.tv_phone_num3 = tv_phone_num3;
		this.tv_phone_num4 = tv_phone_num4;
		this.tv_phone_num5 = tv_phone_num5;
		this.tv_phone_num6 = tv_phone_num6;
		this.layoutSingle = layoutSingle;
	}
	
	
	@Override
	public int getCount() {
		// Requires a non-null list, since size() is called directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or null list; otherwise position must be within range.
		return list!= null&&list.size()>0 ? list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotlineHolder hotlineHolder ;
		if (convertView == null) {
			hotlineHolder = new HotlineHolder();
			convertView = inflater.inflate(R.layout.item_hotline, null);
			hotlineHolder.itemHotlineContent = (TextView) convertView
					.findViewById(R.id.item_hotline_content);
			convertView.setTag(hotlineHolder);
		} else {
			hotlineHolder = (HotlineHolder) convertView.getTag();
		}
		if(list!= null&&list.size()>0){
			// Joins name and phone with a full-width colon; for example, "Police" and "110"
			// display as "Police：110".
			hotlineHolder.itemHotlineContent.setText(list.get(position).name +"："+list.get(position).phone);
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the size at click time, so the call screen opens only if the list still
				// holds an entry at this position.
				if(list.size()>position){
					Intent mIntent = new Intent(context, HotLineCallPhone.class);
					mIntent.putExtra("phonesString", list.get(position).phone);
					context.startActivity(mIntent);
				}
			}
		});

		return convertView;
	}


	public class HotlineHolder{
		TextView itemHotlineContent;
	}
	
	private TextView tv_phone_num3,tv_phone_num4,tv_phone_num5,tv_phone_num6;
	private TextView tv_phone_num2;
	private LinearLayout layout,layoutSingle;
	private TextView tv_phone_num1;
	private List<String> phones = new ArrayList<String>();
}
