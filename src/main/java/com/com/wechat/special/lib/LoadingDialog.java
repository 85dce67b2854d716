/*
 * Shows one process-wide loading dialog through static show methods, which keep the instance in a
 * shared field and skip creating another while that one is showing. The dialog is 70% of the
 * screen width with a see-through window background, and dismiss(Context) closes it and forgets
 * it.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import unnamed.R;

public class LoadingDialog extends Dialog {
	private boolean cancelable;
	private String message = "";

	private static LoadingDialog current;

	/**
	 * The message TextView is made visible only for a non-empty message. Otherwise it keeps the
	 * visibility set in the layout.
	 */
	public LoadingDialog(Context context, boolean cancelable, String message)
	{
		super(context);

		this.cancelable = cancelable;
		this.message = message;

		getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
		setContentView(R.layout.customdialog_layout);

		// Must follow the field assignments above, because setupWindow reads cancelable.
		setupWindow();
		TextView txt = (TextView) this.findViewById(R.id.tvLoad);
		if (TextUtils.isEmpty(message)==false) {
			txt.setVisibility(View.VISIBLE);
			txt.setText(message);
		}
	}



	private void setupWindow()
	{
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();

		p.width = (int) (display.getWidth() * 0.70); // 宽度为屏幕的70%
		final Window window = getWindow();
		window.setAttributes(p);
		// Clears the decor background so that only the layout's own content is visible.
		window.getDecorView().getBackground().setAlpha(0);
	}

	public static void dismiss(Context ctx)
	{
		try {
			if(current!=null && current.isShowing()==true){
				current.dismiss();
				// Clearing the field lets the next show build a fresh dialog.
				current = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared on failure too, so a broken instance cannot block later show calls.
			current = null;
		}

	}
	public static void show(Context ctx,int textId) {
		show(ctx, ctx.getResources().getString(textId), true);
	}
	public static void show(Context ctx,String text) {
		show(ctx, text, true);
	}

	/**
	 * Returns quietly when the Activity is finishing or a dialog is already showing. A stored
	 * dialog that is no longer showing is replaced.
	 */
	private static void show(final Context ctx,String text,boolean cancelable) {

		try {
			if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
				return;
			}
			
			if(current!=null && current.isShowing()==true){
				return;
			}
			current = new LoadingDialog(ctx, cancelable, text);
			current.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了back
			// Swallows Back only when not cancelable. Every public show passes true, so this
			// applies only to dialogs built directly with false.
			if(cancelable==false){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void showWithoutMessage(final Context context) {
		show(context, null, true);
	}

}
