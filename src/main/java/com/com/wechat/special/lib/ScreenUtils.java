/*
 * Static helpers for screen size, dp/px conversion, screenshots of the decor view and the status
 * bar height. The private constructor throws, so the class is only used through its static
 * methods.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

import unnamed.KeyStrings;
import unnamed.ScreenStrings;

public class ScreenUtils {
	private ScreenUtils() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException(KeyStrings.decode(""));
	}

	/**
	 * 获取屏幕的宽度px
	 */
	public static int getScreenWidth(Context context)
	{
		// Reads the default display's metrics into a new DisplayMetrics and returns its pixel
		// width.
		WindowManager wm = (WindowManager) context
				.getSystemService(ScreenStrings.decode(""));
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获取屏幕的高度px
	 */
	public static int getScreenHeight(Context context)
	{
		// Same lookup as getScreenWidth, but it returns heightPixels.
		WindowManager wm = (WindowManager) context
				.getSystemService(KeyStrings.decode(""));
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * dp转px
	 */
	public static int dipToPx(Context context, float dpVal)
	{
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
		// 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * px转dp
	 */
	public static int pxToDp(Context context, float pxVal)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 100 px at density 3 gives 33.33 + 0.5, which truncates to 33 dp.
		return (int) (pxVal / scale + 0.5f);
	}


	/**
	 * 获取当前屏幕截图
	 */
	public static Bitmap captureFullScreen(Activity activity)
	{
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		// Takes a region of the cached drawing the size of the screen. The cache is destroyed only
		// after createBitmap has taken its region.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0,
				getScreenWidth(activity), getScreenHeight(activity));
		view.destroyDrawingCache();

		return bitmap;
	}

	/**
	 * 不包含状态栏
	 */
	public static Bitmap captureWithoutStatusBar(Activity activity)
	{
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();

		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height.
		int statusBarHeight = frame.top;

		// Crops that many rows off the top. For example, on a 2340 px screen with a top of 80, the
		// result is 2260 px tall.
		Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight,
				getScreenWidth(activity),
				getScreenHeight(activity) - statusBarHeight);
		view.destroyDrawingCache();

		return bitmap;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context)
	{
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = -1;
		try
		{
			// Loads a class by a decoded name, creates an instance, reads a decoded field from it
			// as an integer resource id, and converts that id to a pixel size.
			c = Class.forName(ScreenStrings.decode(""));
			obj = c.newInstance();
			field = c.getField(KeyStrings.decode(""));
			x = Integer.parseInt(field.get(obj).toString());
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		// Stays -1 if any reflection or resource step throws.
		return sbar;
	}

	/**
	 * The last character and every second one before it are XORed with 89, and the others with 38.
	 * Applying it twice restores the input.
	 */
	public static String unscrambleString(Object string) {
		String s = (String) string;
		int length = s.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			chars[i] = (char) (s.charAt(i) ^ 89);
			int next = i - 1;
			if (next < 0) {
				break;
			}
			i = next - 1;
			chars[next] = (char) (s.charAt(next) ^ 38);
		}
		return new String(chars);
	}
}
