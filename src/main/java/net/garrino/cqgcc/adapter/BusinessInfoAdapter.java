/*
 * Binds a list of ShopInfoDataInfo entries to list rows showing a cover image, name, address,
 * comment count, price and a pinned marker. getView reuses rows through a ViewHolder stored as the
 * row's tag. It sizes the image to a quarter of the screen width at 4:3 and reads the no-picture
 * setting from SettingDao record 1 each time it binds a row. Tapping a row copies the shop's
 * fields into a NewListInfo and opens NewDetailActivity with that object, the column id and the
 * row position.
 */
package net.garrino.cqgcc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.activity.NewDetailActivity;
import net.garrino.cqgcc.dao.SettingDao;
import net.garrino.cqgcc.dataclass.NewListItemDataClass.NewListInfo;
import net.garrino.cqgcc.dataclass.SettingClass;
import net.garrino.cqgcc.dataclass.ShopInfoDataclass.ShopInfoDataInfo;
import net.garrino.cqgcc.util.ScreenUtils;

public class BusinessInfoAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so getCount and getView always read the caller's current list.
	 */
	private ArrayList<ShopInfoDataInfo> mShopInfoDataInfo;
	private LayoutInflater inflater;
	private Context context;
	public BusinessInfoAdapter(Context context, ArrayList<ShopInfoDataInfo> shopInfoDataInfo, String columnsId) {
		this.mShopInfoDataInfo = shopInfoDataInfo;
		this.context = context;
		this.columnsId = columnsId;
		inflater = LayoutInflater.from(context);
		// The screen width is read once here and reused for every row's image size.
		screenWidth = ScreenUtils.getScreenWidth(context);
	}
	/**
	 * Declared after the constructor, but field initializers run before the constructor body, so
	 * the passed columnsId replaces this empty default.
	 */
	private String columnsId="";
	@Override
	public int getCount() {
		return mShopInfoDataInfo.size();
	}

	@Override
	public Object getItem(int i) {
		return mShopInfoDataInfo.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private int screenWidth ;//屏幕宽度

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder ;
		// A new row is inflated and its views cached in a holder only when there is no recycled
		// view; otherwise the holder is taken from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.small_busniess_listview_item,null);
			holder.buniess_listview_item_image = (ImageView) convertView.findViewById(R.id.buniess_listview_item_image);
			holder.buniess_listview_item_shopname = (TextView) convertView.findViewById(R.id.buniess_listview_item_shopname);
			holder.buniess_listview_item_add = (TextView) convertView.findViewById(R.id.buniess_listview_item_add);
			holder.buniess_listview_item_comments = (TextView) convertView.findViewById(R.id.buniess_listview_item_comments);
			holder.tvSetTop = (TextView) convertView.findViewById(R.id.tvSetTop);
			holder.tvinfoLabel = (TextView) convertView.findViewById(R.id.tvinfoLabel);
			holder.tvRenjunFlage = (TextView) convertView.findViewById(R.id.buniess_listview_item_renjun_renjun);
			holder.tvRenjunMoney = (TextView) convertView.findViewById(R.id.buniess_listview_item_renjun_xiaofei);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The marker shows only when topType is exactly "1". It is set to GONE otherwise so a
		// recycled row does not keep an earlier row's marker.
		if(!TextUtils.isEmpty(mShopInfoDataInfo.get(position).topType) && mShopInfoDataInfo.get(position).topType.equals("1")){
			holder.tvSetTop.setVisibility(View.VISIBLE);
		}else{
			holder.tvSetTop.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) holder.buniess_listview_item_image.getLayoutParams();
		// Integer math: a 1080-pixel screen gives a width of 270 and a height of (270*3)/4 = 810/4
		// = 202.
		mLayoutParams.width = screenWidth/4;
		mLayoutParams.height = (screenWidth/4*3)/4;// 4:3
		holder.buniess_listview_item_image.setLayoutParams(mLayoutParams);
		// A DAO is created and record 1 queried on every bind; if no record exists, no image is
		// requested for the row.
		SettingDao mSettingDao = new SettingDao(context);
		SettingClass mSettingClass = mSettingDao.queryForId(1);
		if(mSettingClass!=null){
			if(mSettingClass.isNoPic==0){//显示图片
				ImageLoader.getInstance().displayImage(mShopInfoDataInfo.get(position).coverImg, holder.buniess_listview_item_image);
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_pic, holder.buniess_listview_item_image);
			}
		}

		holder.buniess_listview_item_shopname.setText(mShopInfoDataInfo.get(position).name);
		holder.buniess_listview_item_add.setText(mShopInfoDataInfo.get(position).address);
		holder.buniess_listview_item_comments.setText("评论: " +mShopInfoDataInfo.get(position).replyCount);
		holder.tvRenjunMoney.setText("￥" + mShopInfoDataInfo.get(position).price);
		// A new listener is set on each bind, so the captured position always matches the row now
		// shown.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NewListInfo mNewListInfo = new NewListInfo();
				mNewListInfo.id = mShopInfoDataInfo.get(position).id;
				// informationId is filled with the shop id, the same value as id.
				mNewListInfo.informationId = mShopInfoDataInfo.get(position).id;
				mNewListInfo.replyCount = mShopInfoDataInfo.get(position).replyCount;
				mNewListInfo.url = mShopInfoDataInfo.get(position).url;
				mNewListInfo.images = mShopInfoDataInfo.get(position).coverImg;
				mNewListInfo.shareUrl  = mShopInfoDataInfo.get(position).shareUrl;
				mNewListInfo.detailViewType = mShopInfoDataInfo.get(position).detailViewType;
				mNewListInfo.sourceType = mShopInfoDataInfo.get(position).sourceType;
				mNewListInfo.title = mShopInfoDataInfo.get(position).title;
				mNewListInfo.synopsis = mShopInfoDataInfo.get(position).synopsis;
				mNewListInfo.commentType = mShopInfoDataInfo.get(position).commentType;
				Intent intent=new Intent(context, NewDetailActivity.class);
				// NewDetailActivity receives the source label, columnsId, the row position and the
				// serialized NewListInfo under "newscontent".
				intent.putExtra("fromactivity", "商情");
				intent.putExtra("columnsId", columnsId);
				intent.putExtra("position", position);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("newscontent", mNewListInfo);
				intent.putExtras(mBundle);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	private class ViewHolder{
		ImageView buniess_listview_item_image;//显示图片
		TextView buniess_listview_item_shopname,buniess_listview_item_add,buniess_listview_item_comments,tvSetTop,tvRenjunMoney, tvinfoLabel, tvRenjunFlage;
	}

}
