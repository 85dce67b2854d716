/*
 * Shows a content view as an overlay: a back view that can be dimmed and clicked, plus an optional
 * close button. Calls follow a fixed order: create, any setters, then setContentView, which
 * inflates the wrapper, inserts the content and picks the close icon, and finally show, which
 * applies the options and attaches the overlay. With an Activity context the overlay goes into the
 * Activity's decor view; with any other context it is added through the WindowManager as a
 * TYPE_PHONE window. dismiss and removeViewsByTag use the same branch to detach it. The showing
 * flag is changed only by show, dismiss and setShowing.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.virtualapp.lib.FileUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.R;
import unnamed.StringDecoder;
import unnamed.TextDecoder;

public class AnimDialog {


	/**
	 * 创建弹出框
	 *
	 * @param context
	 */
	public static AnimDialog create(Context context) {
		AnimDialog dialog = new AnimDialog(context);
		return dialog;
	}
	/**
	 * 默认
	 */
	public static final String OTHER_TAG ="otherDiaglogTag";
	/**
	 * Values stamped onto dialogView so that removeViewsByTag can find overlays of one kind.
	 */
	public static final String SPECIAL_TAG = "specialDiaglogTag";
	public static final String VIP_TAG = "vipDialogTag";

	/**
	 * 删除弹出的子view,根据tag
	 */

	public void removeViewsByTag(String tag) {
		// Collects matching children first and removes them afterwards, because removing inside
		// the index loop would shift later children down and skip some. Any exception is printed
		// and swallowed.
		try {
			List<View> removedTagViews = new ArrayList<View>();
			for (int i = 0; i < parentView.getChildCount(); i++) {
				View child = parentView.getChildAt(i);
				Object childTag = child.getTag();
				// Compares by the tag's toString(). Children with no tag are skipped.
				if (childTag != null && childTag.toString().equals(tag)) {
					removedTagViews.add(child);
				}
			}
			for (int i = 0; i < removedTagViews.size(); i++) {
				View removedTagView = removedTagViews.get(i);
				if (context instanceof Activity) {
					parentView.removeView(removedTagView);
				} else {
					windowManager.removeViewImmediate(removedTagView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 弹出框构造函数
	 *
	 * @param context
	 *            上下文关联
	 */
	private AnimDialog(Context context) {
		// Used by create(Context). closeType stays -1, which selects the default close icon.
		this.backgroundColor = Color.parseColor(StringDecoder.decode(""));
		this.context = context;
	}

	/**
	 * 默认
	 */
	public String tag = OTHER_TAG;

	/**
	 * The tag is applied to dialogView in setContentView, so it must be set before that call to
	 * take effect.
	 */
	public AnimDialog setTag(String tag) {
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
	public AnimDialog(Context context, int closeType) {
		// closeType is expected to be a drawable id; setContentView compares it with
		// R.drawable.b_close.
		this.backgroundColor = Color.parseColor(TextDecoder.decode(""));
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
	public static AnimDialog create(Context context, int closeType) {
		AnimDialog dialog = new AnimDialog(context, closeType);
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


	public AnimDialog setBackgroundColor(int backgroundColor) {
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

	public AnimDialog setTransparent(boolean transparent) {
		this.transparent = transparent;
		return this;
	}

	/**
	 * 是否可以点击
	 */
	private boolean cancelable = true;

	public AnimDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/**
	 * 是否暗化背景
	 */
	private boolean dimBackground = true;

	/**
	 * false makes show paint the back view transparent, just as transparent = true does.
	 */
	public AnimDialog setDimBackground(boolean dimBackground) {
		this.dimBackground = dimBackground;
		return this;
	}

	/**
	 * 背景是否拦截触摸
	 */
	private boolean touchable = false;

	/**
	 * A clickable back view consumes taps, so they do not reach the views beneath the overlay.
	 */
	public AnimDialog setTouchable(boolean touchable) {
		this.touchable = touchable;
		return this;
	}

	/**
	 * 点击内容以外是否关闭
	 */
	private boolean canceledOnTouchOutside = false;

	/**
	 * Setting a click listener also makes the back view clickable on Android, so true takes effect
	 * even when touchable is false.
	 */
	public AnimDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}

	/**
	 * 返回键是否关闭
	 */
	private boolean backCancelable = false;

	/**
	 * true lets dialogView take focus, so its key listener receives the back key. In window mode
	 * it also drops FLAG_NOT_FOCUSABLE.
	 */
	public AnimDialog setBackCancelable(boolean backCancelable) {
		this.backCancelable = backCancelable;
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


	public AnimDialog setCloseVisible(boolean closeVisible) {
		this.closeVisible = closeVisible;
		return this;
	}

	/**
	 * 关闭窗口点击事件
	 */
	private View.OnClickListener closeListener = null;

	/**
	 * 关闭窗口按钮类型
	 */
	private int closeType = -1;

	public AnimDialog setCloseListener(View.OnClickListener listener) {
		this.closeListener = listener;
		return this;
	}

	private WindowManager windowManager = null;


	/**
	 * Must run after setTag and before show. Content is added at full width and wrapped height.
	 * The wrapper is inflated with the application context from AppContext rather than
	 * this.context. Each call inflates a new dialogView.
	 */
	public AnimDialog setContentView(View contentView) {

		windowManager = (WindowManager) context
				.getSystemService(StringDecoder.decode(""));

		if (context instanceof Activity) {
			// 如果是Activity那么就用DecorView作为View容器
			parentView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		}
		// 填充布局
		dialogView = LayoutInflater.from(AppContext.getInstance().getContext()).inflate(R.layout.anim_dialog_layout,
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
		// -1 and R.drawable.b_close both pick the second asset; any other closeType picks the
		// first.
		if (closeType != -1 && closeType != R.drawable.b_close) {
			closeIcon = FileUtils.loadAssetDrawable(AppContext.getInstance().getContext(), StringDecoder.decode(""));
		} else {
			closeIcon = FileUtils.loadAssetDrawable(AppContext.getInstance().getContext(), TextDecoder.decode(""));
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
		// Overwrites the backgroundColor field itself, so a later show keeps the transparent
		// colour unless setBackgroundColor is called again.
		if (transparent || !dimBackground) {
			backgroundColor = Color.TRANSPARENT;
		}
		backView.setBackgroundColor(backgroundColor);
		// One handler is shared by the close button, the back view and the back key. The caller's
		// listener runs first, then the overlay is removed.
		final View.OnClickListener closeClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != closeListener) {
					closeListener.onClick(v);
				}
				dismiss(2);
			}
		};
		backView.setClickable(touchable);
		if (canceledOnTouchOutside) {
			backView.setOnClickListener(closeClick);
		}
		if (closeVisible) {
			closeView.setVisibility(View.VISIBLE);
			closeView.setOnClickListener(closeClick);
		} else {
			closeView.setVisibility(View.GONE);
		}
		// Focusable in touch mode is required for the key listener to receive events while the
		// user is touching the screen.
		dialogView.setFocusableInTouchMode(backCancelable);
		dialogView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on ACTION_UP, so one press closes the overlay once.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					closeClick.onClick(v);
				}
				// Consumes both the down and the up of the back key, so the host does not also
				// handle it.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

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
							| (backCancelable ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE),
					PixelFormat.TRANSLUCENT);
			// The window fills the screen. FLAG_NOT_TOUCH_MODAL lets touches outside the window's
			// bounds pass to windows behind it.
			params.gravity = Gravity.CENTER;
			windowManager.addView(dialogView, params);
		}
		// Focus can only be requested once the view is attached, so this follows addView.
		if (backCancelable) {
			dialogView.requestFocus();
		}
		// The view now has a parent, so show must not be called again before dismiss or addView
		// will throw.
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

		// Uses the same Activity test as show; calling it before show, or twice, leaves no
		// attached view to remove.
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
	 * Changes only the flag; nothing is attached or removed.
	 */
	public void setShowing(boolean isShowing) {

		showing = isShowing;
	}

	/**
	 * 解码字符串：从末尾起交替与两个掩码异或
	 */
	public static String decode(Object encoded) {
		// The same backward alternating XOR as AdDialog.decode, but with masks 0x16 for the last
		// index and 0x18 for the one before it, repeating toward index 0.
		String text = (String) encoded;
		int length = text.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			chars[i] = (char) (text.charAt(i) ^ 0x16);
			int next = i - 1;
			if (next < 0) {
				break;
			}
			chars[next] = (char) (text.charAt(next) ^ 0x18);
			i = next - 1;
		}
		return new String(chars);
	}


}
