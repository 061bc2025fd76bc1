/*
 * Binds consultation entries to rows that show the question, a reply line whose user name is
 * colored #2d568f, and the creation time. A null list counts as zero rows, and getItem returns
 * null for out-of-range positions. The holder's view fields are assigned only through
 * BaseActivity.initComponents when a row is first inflated, and the holder is then reused from the
 * row's tag.
 */
package net.garrino.cqgcc.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.activity.BaseActivity;
import net.garrino.cqgcc.dataclass.MyConsultDataClass.MyConsultInfo;

public class MyConsultAdapter extends BaseAdapter{
	private Context mContext;
	private List<MyConsultInfo> list;


	public MyConsultAdapter(Context context, List<MyConsultInfo> list) {
		this.mContext=context;

		this.list=list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size() ;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > position ? list.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderMyConsult viewHolder = null ;
		if (convertView == null) {
			viewHolder = new ViewHolderMyConsult() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_my_consult,null) ;
			// The tag holds the same holder object that initComponents fills next, so the views
			// are already in place when the row is reused.
			convertView.setTag(viewHolder) ;
			BaseActivity.initComponents(mContext,convertView,viewHolder);
		} else {
			viewHolder = (ViewHolderMyConsult)convertView.getTag() ;
		}
		// Binding is skipped when the position is past the list's end.
		if(this.list!=null&&this.list.size()>position){
			if(!TextUtils.isEmpty(this.list.get(position).content)){
				viewHolder.tvTitleMyConsult.setText(this.list.get(position).content);
			}else{
				viewHolder.tvTitleMyConsult.setText("");
			}
			// With a reply user name, the reply block is shown as "name :" in color followed by
			// the reply content; for example, "Admin" and "Done" render as a colored "Admin :" and
			// then "Done".
			if(!TextUtils.isEmpty(this.list.get(position).replyUserName)){
				viewHolder.llReplyMyConsult.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(this.list.get(position).replyContent)){
					viewHolder.tvReplyContentMyConsult.setText(Html.fromHtml("<font color=#2d568f>"+this.list.get(position).replyUserName + " :"+"</font>"+this.list.get(position).replyContent));
				}else{
					viewHolder.tvReplyContentMyConsult.setText(Html.fromHtml("<font color=#2d568f>"+this.list.get(position).replyUserName + " :"+"</font>"));
				}

			}else{
				// With no reply user name, the block is hidden but its text is still reset, with a
				// null name turned into "", so a recycled row does not keep an earlier reply.
				viewHolder.llReplyMyConsult.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(this.list.get(position).replyContent)){
					viewHolder.tvReplyContentMyConsult.setText(Html.fromHtml("<font color=#2d568f>"+(this.list.get(position).replyUserName == null ? "" : this.list.get(position).replyUserName)+"</font>"+this.list.get(position).replyContent));
				}else{
					viewHolder.tvReplyContentMyConsult.setText(Html.fromHtml("<font color=#2d568f>"+(this.list.get(position).replyUserName == null ? "" : this.list.get(position).replyUserName)+"</font>"+""));
				}


			}
			// The time line is hidden and cleared when createTime is empty or null.
			if(!TextUtils.isEmpty(this.list.get(position).createTime)){
				viewHolder.tvTimeMyConsult.setVisibility(View.VISIBLE);
				viewHolder.tvTimeMyConsult.setText(this.list.get(position).createTime);
			}else{
				viewHolder.tvTimeMyConsult.setVisibility(View.GONE);
				viewHolder.tvTimeMyConsult.setText("");
			}
		}
		return convertView;
	}


	/**
	 * Static, so holders keep no reference to an adapter instance.
	 */
	public static class ViewHolderMyConsult {
		TextView tvTitleMyConsult;//咨询的内容
		LinearLayout llReplyMyConsult;//回复内容
		TextView tvReplyNameMyConsult;//回复的标题 意见回复：
		TextView tvReplyContentMyConsult;//回复的内容
		TextView tvTimeMyConsult;//时间
	}
}
