/*
 * Base class for the app's screens. After a layout is set, it fills each View field of the
 * subclass with the view whose resource id name matches, and it passes toasts, the progress dialog
 * and network checks to the shared BaseTools instance. CommonAdapter reuses the same binding for
 * list rows, with a row holder in place of the activity.
 */
package net.garrino.cqgcc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import net.garrino.cqgcc.util.BaseTools;

public class BaseActivity extends Activity {
	/**
	 * 控件绑定：值为布局中控件id的名称
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface ID {
		String value();
	}

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding runs right after inflation, so ID-marked fields are usable on the next line
		// after setContentView(int); the other setContentView overloads do not bind.
		initComponents(this, getWindow().getDecorView(), this);
	}

	/**
	 * 把holder中的每个View字段绑定到id名为其@ID值（或字段名）的控件上
	 */
	public static void initComponents(Context context, View view, Object holder) {
		// Only fields declared on the holder's own class are seen, not inherited ones; for an
		// activity that is the concrete subclass, so BaseActivity's own fields are skipped.
		for (Field field : holder.getClass().getDeclaredFields()) {
			if (!View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			ID id = field.getAnnotation(ID.class);
			// A field tvTitle without ID is looked up as the id named tvTitle; getIdentifier gives
			// 0 when the package has no id by that name.
			int resId = context.getResources().getIdentifier(
					id != null ? id.value() : field.getName(), "id",
					context.getPackageName());
			View found = view.findViewById(resId);
			// A view absent from this layout leaves the field untouched rather than failing, so it
			// keeps its previous value, usually null.
			if (found == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(holder, found);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void showToast(String msg) {
		BaseTools.getInstance().showToast(this, msg);
	}

	public void showProgressDialog() {
		BaseTools.getInstance().showProgressDialog(this);
	}

	public void dismissProgressDialog() {
		BaseTools.getInstance().closeProgressDialog();
	}

	public boolean isNetworkAvailable(Context context) {
		return BaseTools.getInstance().isNetworkOK(context);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
