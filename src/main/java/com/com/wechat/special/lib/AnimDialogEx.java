/*
 * Shows a content view as an overlay in the same way as AnimDialog, but from a different layout
 * and with fewer options. There is no dimming switch, no back-view tap handling and no back key;
 * the close button is the only way to close it. Calls follow the order create, setters,
 * setContentView, then show. The Activity-or-window choice decides both how the overlay is
 * attached and how it is detached.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.virtualapp.lib.FileUtils;
import com.solrolor.lib.bean.GetIsPayResponse;

import unnamed.AppContext;
import unnamed.R;
import unnamed.StringCipher;

public class AnimDialogEx {
	public AnimDialogEx setCloseVisible(boolean closeVisible) {
		this.closeVisible = closeVisible;
		return this;
	}
	/**
	 * 创建弹出框
	 * @param context
	 */
	public static AnimDialogEx create(Context context) {
		AnimDialogEx dialog = new AnimDialogEx(context);
		return dialog;
	}

	/**
	 * 弹出框构造函数
	 *
	 * @param context
	 *            上下文关联
	 */
	private AnimDialogEx(Context context) {
		// Used by create(Context). closeType stays -1, so the default close icon is chosen.
		this.backgroundColor = Color.parseColor(StringCipher.decode(""));
		this.context = context;
	}

	/**
	 * 默认
	 */
	public static final String EMPTY_TAG ="";


	/**
	 * Defaults to the empty constant. setContentView copies it onto dialogView, so setTag must
	 * come before that call.
	 */
	public String tag = EMPTY_TAG;

	public AnimDialogEx setTag(String tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * 构造函数: 用以创建弹出框
	 *
	 * @param context
	 *            上下文关联
	 * @param closeType
	 *            关闭窗口按钮类型
	 */
	public AnimDialogEx(Context context, int closeType) {
		// closeType is compared with R.drawable.b_close when the close icon is chosen.
		this.backgroundColor = Color.parseColor(GetIsPayResponse.decode(""));
		this.closeType = closeType;
		this.context = context;
	}

	/**
	 * 创建弹出框
	 *
	 * @param context
	 *            上下文关联
	 * @param closeType
	 *            关闭窗口按钮类型
	 */
	public static AnimDialogEx create(Context context, int closeType) {
		AnimDialogEx dialog = new AnimDialogEx(context, closeType);
		return dialog;
	}

	/**
	 * 上下文关联
	 */
	private Context context;

	/**
	 * 弹出框父容器View
	 */
	private ViewGroup parentView;

	/**
	 * 弹出框对话框初始化时通过inflate来填充布局
	 */
	private View dialogView;

	/**
	 * 背景颜色
	 */
	private int backgroundColor;


	public AnimDialogEx setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	/**
	 * 弹出窗口容器
	 */
	private RelativeLayout container;

	/**
	 * 是否透明
	 */
	private boolean transparent = false;

	public AnimDialogEx setTransparent(boolean transparent) {
		this.transparent = transparent;
		return this;
	}

	/**
	 * 是否可以点击
	 */
	private boolean cancelable = true;

	public AnimDialogEx setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/**
	 * 显示关闭窗口
	 */
	private ImageView closeView;
	/**
	 * 是否显示关闭窗口
	 */
	private boolean closeVisible = true;


	/**
	 * 关闭窗口点击事件
	 */
	private View.OnClickListener closeListener = null;

	/**
	 * 关闭窗口按钮类型
	 */
	private int closeType = -1;

	public AnimDialogEx setCloseListener(View.OnClickListener listener) {
		this.closeListener = listener;
		return this;
	}

	private WindowManager windowManager = null;


	/**
	 * Must precede show, which reads backView, closeView and dialogView. Content is added at full
	 * width and wrapped height. Each call inflates a new wrapper with the application context from
	 * AppContext.
	 */
	public AnimDialogEx setContentView(View contentView) {

		windowManager = (WindowManager) context
				.getSystemService(StringCipher.decode(""));

		if (context instanceof Activity) {
			// 如果是Activity那么就用DecorView作为View容器
			parentView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		}
		// 填充布局
		dialogView = LayoutInflater.from(AppContext.getInstance().getContext()).inflate(R.layout.anim_dialog_ex_layout,
				null);
		dialogView.setTag(tag);
		// 背景view
		backView = (RelativeLayout) dialogView.findViewById(R.id.anim_back_view);
		// 动画容器
		container = (RelativeLayout) dialogView.findViewById(R.id.anim_container);
		container.setVisibility(View.VISIBLE);
		// 内容container
		contentContainer = (FrameLayout) dialogView
				.findViewById(R.id.fl_content_container);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 添加内容view到container
		contentContainer.addView(contentView, params);
		closeView = (ImageView) dialogView.findViewById(R.id.iv_close);
		Drawable closeIcon;
		// -1 and R.drawable.b_close pick the second asset; any other value picks the first.
		if (closeType != -1 && closeType != R.drawable.b_close) {
			closeIcon = FileUtils.loadAssetDrawable(AppContext.getInstance().getContext(), StringCipher.decode(""));
		} else {
			closeIcon = FileUtils.loadAssetDrawable(AppContext.getInstance().getContext(), GetIsPayResponse.decode(""));
		}
		closeView.setImageDrawable(closeIcon);
		return this;
	}

	private RelativeLayout backView;
	private FrameLayout contentContainer;

	public RelativeLayout getContainer() {
		return container;
	}

	private boolean showing = false;

	/**
	 * 是否正在显示
	 */
	public boolean isShowing() {

		return showing;
	}

	/**
	 * 显示窗口
	 */
	public void show(int animStyle, double factorX, double factorY) {
		// Replaces the stored colour, so a later show stays transparent unless setBackgroundColor
		// is called again.
		if (transparent) {
			backgroundColor = Color.TRANSPARENT;
		}
		backView.setBackgroundColor(backgroundColor);
		if (closeVisible) {
			closeView.setVisibility(View.VISIBLE);
			// The caller's listener runs before the overlay is removed, so it can still inspect
			// the dialog's views.
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != closeListener) {
						closeListener.onClick(v);
					}
					dismiss(2);
				}
			});
		} else {
			closeView.setVisibility(View.GONE);
		}

		// With an Activity context the overlay fills the decor view; otherwise it is added as a
		// separate window.
		if (context instanceof Activity) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			parentView.addView(dialogView, params);
		} else {
			// 基于窗口
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			// FLAG_NOT_FOCUSABLE is always set here, so the window never takes key input and the
			// back key goes to whatever sits behind it.
			params.gravity = Gravity.CENTER;
			windowManager.addView(dialogView, params);
		}
		// The overlay is now attached, so show must not run again before dismiss.
		showing = true;
	}

	/**
	 * 弹出框父容器
	 */
	public ViewGroup getParentView() {

		return parentView;
	}

	/**
	 * 取消
	 */
	public void dismiss(int animStyle) {

		// Uses the same Activity test as show and needs show to have attached dialogView first.
		if (context instanceof Activity) {
			parentView.removeView(dialogView);

		} else {
			windowManager.removeViewImmediate(dialogView);
		}
		showing = false;
	}

	public View getDialogView() {

		return dialogView;
	}

	/**
	 * Changes only the flag, without attaching or removing the view.
	 */
	public void setShowing(boolean isShowing) {

		showing = isShowing;
	}

	/**
	 * 解码字符串：从末尾起交替与两个掩码异或
	 */
	public static String decode(Object encoded) {
		// Works like the other decode methods, walking backward from the end, but with masks 0x24
		// for the last index and 6 for the one before it, alternating.
		String text = (String) encoded;
		int length = text.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			chars[i] = (char) (text.charAt(i) ^ 0x24);
			int next = i - 1;
			if (next < 0) {
				break;
			}
			chars[next] = (char) (text.charAt(next) ^ 6);
			i = next - 1;
		}
		return new String(chars);
	}


}
