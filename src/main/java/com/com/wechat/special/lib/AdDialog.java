/*
 * Shows a paged dialog built from the step list that GalleryData.getSteps() returns. The setters
 * only record options. show inflates the content, gives the ViewPager an AdPagerAdapter, links the
 * page indicator and sizes the ad area. It then wraps the content in an AnimDialog configured with
 * the stored options. close and dismiss act on the AnimDialog created by show, so they must not
 * run before show.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.pageindicator.indicator.FlycoPageIndicaor;
import com.solrolor.lib.bean.GetWxOtherfileResponse;

import java.util.List;

import unnamed.R;

public class AdDialog {
	/**
	 * Padding in dp on each side of the ad area; adjustAdHeight subtracts it twice from the screen
	 * width.
	 */
	private int paddingDp = 44;

	public AdDialog setPaddingDp(int paddingDp) {
		this.paddingDp = paddingDp;
		return this;
	}

	/**
	 * Fills metrics from the default display and sets adRoot's height from the width that remains
	 * after both paddings. It reads adRoot, so it only works after show has inflated the content.
	 */
	private void adjustAdHeight() {
		((WindowManager) context.getSystemService(GetWxOtherfileResponse.decode("")))
				.getDefaultDisplay().getMetrics(metrics);
		// Example: on a 1080 px wide screen where the two paddings come to 264 px, (1080 - 264) /
		// 0.75 = 1088 px, and the int cast drops any fraction. A ratio of 0 makes the float
		// division infinite, which the cast turns into Integer.MAX_VALUE.
		int height = (int) ((metrics.widthPixels - DensityUtils.dipToPx(context, paddingDp * 2)) / aspectRatio);
		adRoot.getLayoutParams().height = height;
	}

	/**
	 * 宽高比例
	 */
	private float aspectRatio = 0.75F;

	/**
	 * Width divided by height of the ad area, so a larger value gives a shorter area.
	 */
	public AdDialog setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		return this;
	}

	/**
	 * Reused on every call to adjustAdHeight instead of allocating new metrics each time.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();

	private Context context;
	private RelativeLayout adRoot;
	private AnimDialog dialog;
	private View contentView;
	private boolean transparent = false;
	private boolean closeVisible = true;
	private View.OnClickListener closeListener = null;
	private ViewPager viewPager;
	private AdPagerAdapter adapter;
	private FlycoPageIndicaor indicator;
	/**
	 * Read by both the adapter and updateIndicatorVisibility, so page count and indicator state
	 * come from the same list.
	 */
	List<NavigationItem> navigationItems;
	/**
	 * 动画因子
	 */
	private double animFactorX = 8.0;
	/**
	 * Both factors are passed unchanged to AnimDialog.show.
	 */
	private double animFactorY = 2.0;

	public AdDialog setAnimFactorX(double animFactorX) {
		this.animFactorX = animFactorX;
		return this;
	}

	public AdDialog setAnimFactorY(double animFactorY) {
		this.animFactorY = animFactorY;
		return this;
	}

	public interface OnAdItemClickListener {
		/**
		 * 选中
		 * 
		 * @param view
		 * @param item
		 */
		void onItemClick(View view, NavigationItem item);

	}

	/**
	 * 背景颜色
	 */
	private int backgroundColor;

	public AdDialog setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	/**
	 * 是否透明
	 */
	public AdDialog setTransparent(boolean transparent) {
		this.transparent = transparent;
		return this;
	}

	/**
	 * 是否可以点击
	 */
	private boolean cancelable = true;

	public AdDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/**
	 * 是否显示关闭窗口
	 * 
	 * @param closeVisible
	 */
	public AdDialog setCloseVisible(boolean closeVisible) {
		this.closeVisible = closeVisible;
		return this;
	}

	/**
	 * 设置关闭窗口回调
	 * 
	 * @param listener
	 */
	public AdDialog setCloseListener(View.OnClickListener listener) {
		this.closeListener = listener;
		return this;

	}

	/**
	 * 弹出框所依附的上下文
	 */
	private Context dialogContext;

	/**
	 * Uses one context both to inflate and measure the content and to host the dialog. The step
	 * list is fetched once, here.
	 */
	public AdDialog(Context context) {
		this.backgroundColor = Color.parseColor(DensityUtils.decode(""));
		this.context = context;
		this.navigationItems = GalleryData.getSteps();
		this.dialogContext = context;
	}

	/**
	 * Splits the context used for inflating and measuring from dialogContext, which AnimDialog
	 * uses to choose between an Activity's decor view and a window.
	 */
	public AdDialog(Context context, Context dialogContext) {
		this.backgroundColor = Color.parseColor(GetWxOtherfileResponse.decode(""));
		this.context = context;
		this.navigationItems = GalleryData.getSteps();
		this.dialogContext = dialogContext;
	}

	/**
	 * 解码字符串：从末尾起交替与两个掩码异或
	 */
	public static String decode(Object encoded) {
		// Walks from the last character toward the first, XOR-ing characters with 0x2d and 0x62 in
		// turn. For a 3-character input, indices 2 and 0 use 0x2d and index 1 uses 0x62. The
		// argument must be a String, or the cast throws ClassCastException.
		String text = (String) encoded;
		int length = text.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			chars[i] = (char) (text.charAt(i) ^ 0x2d);
			int next = i - 1;
			// Stops after the first index when the length is odd, so the pair step never reads
			// index -1.
			if (next < 0) {
				break;
			}
			chars[next] = (char) (text.charAt(next) ^ 0x62);
			i = next - 1;
		}
		return new String(chars);
	}

	/**
	 * 关闭窗口
	 */
	public void close() {
		// close and dismiss behave identically. The style value 1 is passed on, but the shown
		// AnimDialog.dismiss does not read it.
		dialog.dismiss(1);
	}

	public void dismiss() {
		dialog.dismiss(1);
	}

	/**
	 * Builds new views on every call, so each show gets a fresh pager and a fresh AnimDialog.
	 */
	public void show(int animStyle) {
		contentView = LayoutInflater.from(context).inflate(R.layout.ad_dialog_content_layout, null);
		adRoot = (RelativeLayout) contentView.findViewById(R.id.ad_root_content);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		indicator = (FlycoPageIndicaor) contentView.findViewById(R.id.indicator);
		adapter = new AdPagerAdapter();
		viewPager.setAdapter(adapter);
		// The indicator reads the pager's adapter, so this must follow setAdapter.
		indicator.setViewPager(viewPager);
		updateIndicatorVisibility();
		// Transfers every option recorded by the setters at this moment; changing them after show
		// has no effect on the dialog already built.
		dialog = AnimDialog.create(dialogContext).setTransparent(transparent)
				.setCloseVisible(closeVisible).setBackgroundColor(backgroundColor)
				.setCloseListener(closeListener).setCancelable(cancelable).setContentView(contentView);
		// Runs after adRoot has been found and before the dialog is displayed, so the first layout
		// already uses the computed height.
		adjustAdHeight();
		dialog.show(animStyle, animFactorX, animFactorY);
	}

	/**
	 * Shows the indicator only for two or more pages. INVISIBLE rather than GONE keeps its space,
	 * so the layout does not shift when the list has zero or one item.
	 */
	private void updateIndicatorVisibility() {
		if (navigationItems.size() > 1) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates one page per navigation item. Each page's view also serves as its key object, which
	 * is why isViewFromObject compares by identity.
	 */
	class AdPagerAdapter extends PagerAdapter {

		/**
		 * 页卡卡件初始化
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// ViewPager only asks for positions from 0 up to getCount() - 1, so this lookup stays
			// in range.
			NavigationItem navigationItem = navigationItems.get(position);
			View headerView = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
			Button simpleTitleView = (Button) headerView.findViewById(R.id.simpleTitleView);

			ImageView simpleDraweeView = (ImageView) headerView.findViewById(R.id.simpleDraweeView);
			TextView info = (TextView) headerView.findViewById(R.id.info);
			container.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			simpleTitleView.setText(navigationItem.getSubtitle());
			simpleDraweeView.setImageDrawable(navigationItem.getIcon());

			// The extra text is parsed as HTML, so markup in it is rendered rather than shown
			// literally.
			info.setText(Html.fromHtml(navigationItem.getExtra()));
			return headerView;
		}

		@Override
		public int getCount() {
			return navigationItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view that instantiateItem returned for this page.
			container.removeView((View) object);
		}
	}

}
