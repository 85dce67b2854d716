/*
 * Shows a menu dialog whose one button records in preferences that the crash prompt was seen,
 * closes the dialog and opens SetCrashDetailActivity. The constructor chooses the hosting context
 * and whether the crash texts replace the layout defaults. show builds the views, wires this class
 * as the button listener, sets a close listener that also records the prompt, and sizes the
 * options layout before displaying. Because the prompt is recorded both by the button and by
 * closing, each way out of the dialog marks it as seen.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beauty.common.PrefsStore;
import com.virtualapp.lib.FileUtils;

import unnamed.AppContext;
import unnamed.R;
import unnamed.StringDecoderA;
import unnamed.StringDecoderB;

public class CrashMenuDialog implements View.OnClickListener {
    /**
     * context inflates the view and starts the next Activity, while activityContext hosts the
     * dialog; the single-argument constructor uses the same context for both.
     */
    private Context context;
    private View dialogView;
    private AnimDialog dialogBuilder;
    private boolean cancelable = false;
    private boolean canceledOnTouchOutside = true;
    private View.OnClickListener clickListener = null;
    private int backgroundColor;
    private double cornerRadius = DialogConstants.DEFAULT_RADIUS;
    private double elevation = DialogConstants.DEFAULT_ELEVATION;
    private boolean autoDismiss = true;
    private Context activityContext;
    private LinearLayout optionsLayout;
    private LinearLayout optionsBtnLayout;
    private Button noCrashButton;
    private TextView crashMemo;
    private TextView crashTitle;
    private TextView optionsTitle;
    /**
     * Per-side padding in dp and a width-to-height divisor; 0.75 makes the options layout taller
     * than the dialog version's 0.85.
     */
    private int paddingDp = 44;  // 左右padding dp
    private float heightRatio = 0.75f; // 宽度，高度比例
    private DisplayMetrics displayMetrics = new DisplayMetrics(); //屏幕尺寸
    /**
     * When true, show overwrites the title, memo and button texts with decoded strings.
     */
    private boolean showCrashInfo = false;

    public CrashMenuDialog(Context context) {
        this.backgroundColor = Color.parseColor(StringDecoderA.decode(""));
        this.context = context;
        this.activityContext = context;
    }

    /**
     * Takes its background color from a different decoder than the other two constructors.
     */
    public CrashMenuDialog(Context context, Context activityContext) {
        this.backgroundColor = Color.parseColor(StringDecoderB.decode(""));
        this.context = context;
        this.activityContext = activityContext;
    }

    public CrashMenuDialog(Context context, Context activityContext, boolean showCrashInfo) {
        this.backgroundColor = Color.parseColor(StringDecoderA.decode(""));
        this.context = context;
        this.activityContext = activityContext;
        this.showCrashInfo = showCrashInfo;

    }

    /**
     * With a width of 1080 px and a density of 3, the width after padding is 816 and the height is
     * 816 / 0.75 = 1088; it changes the existing params in place before show displays the dialog.
     */
    private void updateLayoutHeight() {

        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoderB.decode(""));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 当前宽度
        int currentWidth = displayMetrics.widthPixels;
        // 计算2次左右padding后的宽度
        int targetWidth = currentWidth - DensityUtils.dipToPx(context, paddingDp * 2);
        // 高度
        int targetHeight = (int) (targetWidth / heightRatio);
        // 更新图片的高度
        ViewGroup.LayoutParams lp;
        lp = optionsLayout.getLayoutParams();
        lp.height = targetHeight;

    }

    /**
     * 设置不闪退按钮
     */
    @Override
    public void onClick(View v) {
        // Drops taps that come too close together, so the Activity is not started twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.setting_no_crash) {
            // Records the prompt before leaving, like the close listener does.
            PrefsStore.markCrashShown(AppContext.instance().getContext());

            dialogBuilder.dismiss(2);
            // Activity进入不闪退路线
            Intent intent = new Intent(context, SetCrashDetailActivity.class);
            // Needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Order matters: views and listeners are set up before the dialog is built, and the height is
     * set before showing.
     */
    public void show(int animId) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.crash_meun_dialog_layout, null);

        optionsLayout = (LinearLayout) dialogView.findViewById(R.id.options_layout);

        optionsBtnLayout = (LinearLayout) dialogView.findViewById(R.id.optionsBtnlayout);
        optionsBtnLayout.setBackground(ShapeDrawables.roundedOnly(context));

        noCrashButton = (Button) dialogView.findViewById(R.id.setting_no_crash);
        noCrashButton.setOnClickListener(this);
        noCrashButton.setBackground(ShapeDrawables.smallFilledRounded(context));

        optionsTitle = (TextView) dialogView.findViewById(R.id.options_title);
        optionsTitle.setBackground(FileUtils.loadAssetDrawable(context, StringDecoderB.decode("")));  // 显示图标

        this.crashTitle = (TextView) dialogView.findViewById(R.id.tvCrashTitle);
        this.crashMemo = (TextView) dialogView.findViewById(R.id.tvCrashMemo);

        if (showCrashInfo) {
            crashTitle.setText(StringDecoderA.decode(""));
            crashMemo.setText(StringDecoderB.decode(""));
            noCrashButton.setText(StringDecoderA.decode(""));
        }

        // Closing the dialog through this listener also records the prompt as shown.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrefsStore.markCrashShown(AppContext.instance().getContext());

            }
        };

        // Built on activityContext with a close icon drawable; canceledOnTouchOutside is true
        // here, unlike the download dialog.
        dialogBuilder = AnimDialog
                .create(activityContext, R.drawable.b_close)
                .setTransparent(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setBackgroundColor(backgroundColor)
                .setCloseListener(clickListener)
                .setCancelable(autoDismiss)
                .setContentView(dialogView);

        updateLayoutHeight();
        dialogBuilder.show(animId, cornerRadius, elevation);
    }

}
