/*
 * ListView adapter built from a list, a row layout and a holder class. Each newly inflated row
 * gets a fresh holder whose View fields are bound by BaseActivity.initComponents, and that holder
 * is kept as the row's tag. Every row, new or recycled, then goes to the callback together with
 * its holder and item to be filled.
 */
package net.garrino.cqgcc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.garrino.cqgcc.activity.BaseActivity;

public class CommonAdapter extends BaseAdapter {

	public interface HandleCallBack {
		void handle(int position, View convertView, ViewGroup parent,
				Object holder, Object item);
	}

	private Context context;
	private List<?> list;
	private int layoutId;
	private Class<?> holderClass;
	private HandleCallBack callBack;

	public CommonAdapter(Context context, List<?> list, int layoutId,
			Class<?> holderClass, HandleCallBack callBack) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.holderClass = holderClass;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView requests no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			try {
				// The holder class needs an accessible no-argument constructor; if it cannot be
				// instantiated, getView throws IllegalStateException.
				holder = holderClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			BaseActivity.initComponents(context, convertView, holder);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder bound when it was inflated, so reflective binding
			// happens once per inflated row, not once per getView call.
			holder = convertView.getTag();
		}
		callBack.handle(position, convertView, parent, holder, list.get(position));
		return convertView;
	}
}
