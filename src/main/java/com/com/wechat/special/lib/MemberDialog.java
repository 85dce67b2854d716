/*
 * Builds a membership popup. show inflates the layout, loads two asset images, wraps the view in
 * an AnimDialog configured from the constructor's defaults, sets the content height from the
 * screen width, and then animates it in. Tapping the VIP image closes this popup and opens a
 * RewardPayDialog on hostContext. The view fields and dialog are assigned only inside show, so
 * dismiss and the private helpers depend on show having run first.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.virtualapp.lib.FileUtils;

import unnamed.DialogStrings;
import unnamed.MemberStrings;
import unnamed.R;

public class MemberDialog {
    private float widthRatio;
    private double elevation;
    private double cornerRadius;
    private DisplayMetrics displayMetrics;
    private ImageView vipButton;
    private View dialogView;
    private boolean cancelable;
    private boolean autoCancel;
    private boolean touchable;
    private View.OnClickListener clickListener;
    private Context hostContext;
    private int backgroundColor;
    private int marginDp;
    private AnimDialog dialog;
    private LinearLayout memberLayout;
    private ImageView logoView;
    private Context context;

    /**
     * Uses the same context both for inflating views and for hosting the AnimDialog.
     */
    public MemberDialog(Context context) {

        // In show, cancelable is passed to setTransparent and autoCancel to setCancelable, so the
        // field names do not match the builder calls.
        cancelable = false;
        touchable = true;
        clickListener = null;
        backgroundColor = Color.parseColor(MemberStrings.decode(""));
        cornerRadius = DialogConstants.DEFAULT_RADIUS;
        elevation = DialogConstants.DEFAULT_ELEVATION;
        autoCancel = true;
        marginDp = 44;
        widthRatio = 0.75f;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.hostContext = context;
    }

    /**
     * context is used to inflate views and to load assets and system services. hostContext is
     * passed to AnimDialog.create and to RewardPayDialog.
     */
    public MemberDialog(Context context, Context hostContext) {


        cancelable = false;
        touchable = true;
        clickListener = null;
        backgroundColor = Color.parseColor(DialogStrings.decode(""));
        cornerRadius = DialogConstants.DEFAULT_RADIUS;
        elevation = DialogConstants.DEFAULT_ELEVATION;
        autoCancel = true;
        marginDp = 44;
        widthRatio = 0.75f;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.hostContext = hostContext;
    }



    public void dismiss() {
        // Uses the dialog created in show, so calling this before show has nothing to dismiss.
        this.dialog.dismiss(1);
    }
    /**
     * The logo and VIP images come from app assets read through context, not from drawable
     * resources.
     */
    private void loadImages() {
        logoView.setImageDrawable(FileUtils.loadAssetDrawable(this.context,
                DialogStrings.decode("")));
        vipButton.setImageDrawable(FileUtils.loadAssetDrawable(this.context,
                MemberStrings.decode("")));
    }

    private void adjustLayoutHeight() {
        // 设置layout的高
        WindowManager windowManager = (WindowManager) context
                .getSystemService(DialogStrings.decode(""));
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(this.displayMetrics);
        // Height is (screen width minus both side margins) divided by 0.75. For example, on a 1080
        // px wide screen where dipToPx turns 88 dp into 264 px, the height is (1080 - 264) / 0.75
        // = 1088 px.
        int num = (int) ((displayMetrics.widthPixels - DensityUtils.dipToPx(
                context, this.marginDp * 2)) / this.widthRatio);
        // Changes the existing layout params in place rather than replacing them.
        memberLayout.getLayoutParams().height = num;
    }

    public void show(final int animType) {
        dialogView = LayoutInflater.from(this.context).inflate(R.layout.member_dialog_layout, null);
        memberLayout = (LinearLayout) dialogView.findViewById(R.id.member_layout);
        logoView = (ImageView) dialogView.findViewById(R.id.memberLogo);
        vipButton = (ImageView) dialogView.findViewById(R.id.btnEnterVip);
        loadImages();

        dialog = AnimDialog.create(hostContext).setTransparent(this.cancelable)
                .setTouchable(this.touchable)
                .setBackgroundColor(this.backgroundColor)
                .setCloseListener(this.clickListener)
                .setCancelable(this.autoCancel).setContentView(dialogView);
        // Runs before the dialog is shown, so the first layout pass already uses the computed
        // height.
        adjustLayoutHeight();
        // 设置动画
        this.dialog.show(animType, cornerRadius, elevation);


        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this popup first, then opens the payment popup with the same -13
                // animation type that the other dialogs here use.
                MemberDialog.this.dialog.dismiss(1);

                RewardPayDialog dialog = new RewardPayDialog(hostContext);
                dialog.show(-13);
            }
        });


    }

    /**
     * Starting from the end, the last character and every second one before it are XORed with
     * 0x45, and the others with 0x6d. For a length of 4, indices 3 and 1 use 0x45 and indices 2
     * and 0 use 0x6d.
     */
    public static String decode(Object string) {
        String s = (String) string;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x45);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x6d);
        }
        return new String(chars);
    }
}
