/*
 * Popup with three image buttons that open SetCrashDetailActivity, FixAppActivity and
 * SelectAppActivity. All three go through this class's onClick, which drops taps inside
 * FastClickUtils' window and starts the chosen Activity as a new task. show inflates the layout,
 * gives the inner panel a rounded background, loads the button images from assets, wraps the view
 * in an AnimDialog with a close drawable, sets the content height from the screen width and
 * animates the popup in. The popup stays open after a button starts its Activity.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.virtualapp.lib.FileUtils;
import com.solrolor.lib.selectapp.CurrentAppStore;
import com.solrolor.lib.selectapp.SelectAppActivity;

import unnamed.R;

public class OptionsDialog implements View.OnClickListener {
    /**
     * Only ever set to null in this class, and passed as-is to setCloseListener.
     */
    private View.OnClickListener clickListener;
    private float widthRatio;
    private double elevation;
    private double cornerRadius;
    private DisplayMetrics displayMetrics;
    private ImageView crashButton;
    private ImageView spareImage;
    private ImageView stopFrameButton;
    private ImageView switchAppButton;
    private Context hostContext;
    private int bgColor;
    private int marginDp;
    private AnimDialog popupBuilder;
    private LinearLayout optionsLayout;
    private Context context;
    private View optionsDialogView;
    private LinearLayout optionsView;
    /**
     * Passed to setTransparent in show, while autoCancel goes to setCancelable.
     */
    private boolean cancelOnTouch;
    private boolean autoCancel;
    private boolean cancelable;
    private boolean touchable;

    /**
     * Uses one context both for building views and for hosting the AnimDialog.
     */
    public OptionsDialog(Context context) {

        cancelOnTouch = false;
        touchable = true;
        clickListener = null;
        bgColor = Color.parseColor(MemberDialog.decode(""));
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
     * context is used for views, assets and starting Activities, and hostContext is used only for
     * AnimDialog.create.
     */
    public OptionsDialog(Context context, Context hostContext) {

        cancelOnTouch = false;
        touchable = true;
        clickListener = null;
        bgColor = Color.parseColor(CurrentAppStore.decode(""));
        cornerRadius = DialogConstants.DEFAULT_RADIUS;
        elevation = DialogConstants.DEFAULT_ELEVATION;
        autoCancel = true;
        marginDp = 44;
        widthRatio = 0.75f;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.hostContext = hostContext;
    }

    private void adjustLayoutHeight() {
        // 设置layout的高
        WindowManager windowManager = (WindowManager) this.context
                .getSystemService(MemberDialog.decode(""));
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(this.displayMetrics);
        int num = (int) ((displayMetrics.widthPixels - DensityUtils.dipToPx(
                context, this.marginDp * 2)) / this.widthRatio);
        // Same sizing rule as the other popups. For example, 1080 px minus 264 px of margins,
        // divided by 0.75, gives 1088 px.
        optionsLayout.getLayoutParams().height = num;
    }



    @Override
    public void onClick(View v) {
        // The timestamp is static and shared, so a tap within 500 ms of any other checked tap in
        // the app is ignored, including taps in SettingsDialog.
        if (FastClickUtils.isFastClick() == true) {
            return;
        }

        if (v.getId() == R.id.back) {

        } else if (v.getId() == R.id.crash) {
            Intent intent = new Intent(context, SetCrashDetailActivity.class);
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (v.getId() == R.id.stop_frame) {
            this.startFixApp();

        } else if (v.getId() == R.id.switchapp) {
            Intent intent = new Intent(context, SelectAppActivity.class);
            // Adds a boolean extra set to true under a decoded key, for SelectAppActivity to read.
            intent.putExtra(CurrentAppStore.decode(""), true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    /**
     * Public, so callers can open FixAppActivity without going through a button tap.
     */
    public void startFixApp() {
        Intent intent = new Intent(context, FixAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void show(final int animType) {
        optionsDialogView = LayoutInflater.from(this.context).inflate(R.layout.options_dialog_layout, null);
        optionsLayout = (LinearLayout) optionsDialogView.findViewById(R.id.options_layout);

        optionsView = (LinearLayout) optionsDialogView.findViewById(R.id.options_view);
        // Gives the inner options panel its rounded background, separate from the AnimDialog's own
        // background.
        optionsView.setBackground(ShapeDrawables.smallFilledRounded(this.context));



        crashButton = (ImageView) optionsDialogView.findViewById(R.id.crash);
        crashButton.setImageDrawable(FileUtils.loadAssetDrawable(this.context,
                CurrentAppStore.decode("")));
        // This object handles all three buttons, and onClick tells them apart by view id.
        crashButton.setOnClickListener(this);



        switchAppButton = (ImageView) optionsDialogView.findViewById(R.id.switchapp);
        switchAppButton.setImageDrawable(FileUtils.loadAssetDrawable(this.context,
                MemberDialog.decode("")));
        switchAppButton.setOnClickListener(this);



        stopFrameButton = (ImageView) optionsDialogView.findViewById(R.id.stop_frame);
        stopFrameButton.setOnClickListener(this);
        stopFrameButton.setImageDrawable(FileUtils.loadAssetDrawable(this.context,
                CurrentAppStore.decode("")));




        // This overload of create also takes a close-button drawable.
        popupBuilder = AnimDialog.create(hostContext, R.drawable.b_close).setTransparent(this.cancelOnTouch)
                .setTouchable(this.touchable).setBackgroundColor(this.bgColor)
                .setCloseListener(this.clickListener)
                .setCancelable(this.autoCancel).setContentView(optionsDialogView);
        // Called before show, so the first layout uses the computed height.
        adjustLayoutHeight();
        // 设置动画
        this.popupBuilder.show(animType, cornerRadius, elevation);


    }
}
