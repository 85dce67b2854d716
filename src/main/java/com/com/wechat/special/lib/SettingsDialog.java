/*
 * Settings popup with four text entries (vip, help, contact and setshare) that each open another
 * popup on hostContext from onClick, after the shared fast-click check. show finds the entries,
 * binds this object as their listener, and applies shapes, visibility and the contact label in
 * applyStyles. It then wraps the view in an AnimDialog with a close drawable, sets the height from
 * the screen width and animates it in. dismiss depends on show having created popupBuilder.
 */
package com.com.wechat.special.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.DataCache;
import com.solrolor.lib.bean.OrderInfoResponse;

import unnamed.AppConfig;
import unnamed.R;

public class SettingsDialog implements View.OnClickListener {
    /**
     * Only ever set to null here, and passed as-is to setCloseListener.
     */
    private View.OnClickListener clickListener;
    private float widthRatio;
    private double elevation;
    private double cornerRadius;
    private DisplayMetrics displayMetrics;
    private TextView vipText;
    private TextView contactText;
    private Context hostContext;
    private int bgColor;
    private int marginDp;
    private AnimDialog popupBuilder;
    private LinearLayout subSettingLayout;
    private Context context;
    private View settingView;
    private TextView helpText;
    private TextView shareText;
    /**
     * Passed to setTransparent in show, while autoCancel goes to setCancelable.
     */
    private boolean cancelOnTouch;
    private boolean autoCancel;
    private LinearLayout settingLayout;
    private boolean touchable;

    public SettingsDialog(Context context) {

        cancelOnTouch = false;
        touchable = true;
        clickListener = null;
        bgColor = Color.parseColor(BeautyApi.xorDecode((Object) ""));
        cornerRadius = DialogConstants.DEFAULT_RADIUS;
        elevation = DialogConstants.DEFAULT_ELEVATION;
        // Unlike the other popups, which pass true, this one passes false to setCancelable.
        autoCancel = false;
        marginDp = 44;
        widthRatio = 0.75f;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.hostContext = context;
    }

    /**
     * context is used to inflate views and to build the child popups, while hostContext hosts this
     * popup and each child popup.
     */
    public SettingsDialog(Context context, Context hostContext) {

        cancelOnTouch = false;
        touchable = true;
        clickListener = null;
        bgColor = Color.parseColor(ArmDownloader.decode(""));
        cornerRadius = DialogConstants.DEFAULT_RADIUS;
        elevation = DialogConstants.DEFAULT_ELEVATION;
        autoCancel = false;
        marginDp = 44;
        widthRatio = 0.75f;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.hostContext = hostContext;
    }



    public void dismiss() {
        this.popupBuilder.dismiss(1);
    }


    /**
     * The NewApi suppression covers the View.setBackground calls below.
     */
    @SuppressLint("NewApi")
    private void applyStyles() {
        // vip
        vipText.setBackground(ShapeDrawables.thickStrokeFilled());

        // 帮助中心
        helpText.setBackground(ShapeDrawables.thickStrokeFilled());
        // 联系客服
        contactText.setBackground(ShapeDrawables
                .thickStrokeFilled());
        // 分享
        shareText.setBackground(ShapeDrawables
                .thickStrokeFilled());

        // 容器
        subSettingLayout.setBackground(ShapeDrawables.strokeOnly());



        // The three entries are hidden only when order info exists, getIsFree() is 0 and
        // AppConfig.hideMenuItems is set. A null order hides nothing, and contact always stays
        // visible.
        OrderInfoResponse order = DataCache.getOrderInfo(this.context);
        if (order != null && order.getIsFree() == 0) {
            if (AppConfig.hideMenuItems == true) {
                vipText.setVisibility(View.GONE);
                helpText.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
            }
        }

        // The label follows the same flag that onClick uses to choose between AccountDialog and
        // AboutDialog.
        if (AppConfig.loginEnabled == true) {
            contactText.setText(ArmDownloader.decode(""));
        } else {
            contactText.setText(BeautyApi.xorDecode((Object) ""));
        }

    }


    private void adjustLayoutHeight() {
        // 设置layout的高
        WindowManager windowManager = (WindowManager) context
                .getSystemService(ArmDownloader.decode(""));
        windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
        // With 1080 px of screen width and 264 px of margins, the height is (1080 - 264) / 0.75 =
        // 1088 px.
        int num = (int) ((displayMetrics.widthPixels - DensityUtils.dipToPx(
                context, this.marginDp * 2)) / this.widthRatio);
        settingLayout.getLayoutParams().height = num;
    }

    @Override
    public void onClick(View v) {
        // Shares the static timestamp with OptionsDialog, so taps within 500 ms of each other are
        // ignored across both popups.
        if (FastClickUtils.isFastClick() == true) {
            return;
        }
        // Each branch builds a new popup and shows it with type -13, and this popup stays open
        // beneath it.
        if (v.getId() == R.id.vip) {
            RewardPayDialog dialog = new RewardPayDialog(context,
                    this.hostContext);
            dialog.show(-13);

        } else if (v.getId() == R.id.help) {
            AdDialog dialog = new AdDialog(context, this.hostContext);
            dialog.show(-13);

        } else if (v.getId() == R.id.contact) {
            // When login is disabled the contact entry opens AboutDialog, and when it is enabled
            // it opens AccountDialog.
            if (AppConfig.loginEnabled == false) {
                AboutDialog dialog = new AboutDialog(context, this.hostContext);
                dialog.show(-13);
            } else {

                AccountDialog dialog = new AccountDialog(context, this.hostContext);
                dialog.show(-13);

            }

        } else if (v.getId() == R.id.setshare) {
            // The setshare entry opens OptionsDialog on the same pair of contexts.
            OptionsDialog dialog = new OptionsDialog(context, this.hostContext);
            dialog.show(-13);
        }
    }

    public void show(final int animType) {
        settingView = LayoutInflater.from(this.context).inflate(R.layout.setting_dialog_layout, null);
        settingLayout = (LinearLayout) settingView.findViewById(R.id.setting_layout);

        subSettingLayout = (LinearLayout) settingView.findViewById(R.id.sub_setting_layout);


        // vip
        vipText = (TextView) settingView.findViewById(R.id.vip);
        vipText.setOnClickListener(this);

        // 帮助中心
        helpText = (TextView) settingView.findViewById(R.id.help);
        helpText.setOnClickListener(this);

        // 联系客服
        contactText = (TextView) settingView.findViewById(R.id.contact);
        contactText.setOnClickListener(this);

        // 分享
        shareText = (TextView) settingView.findViewById(R.id.setshare);
        shareText.setOnClickListener(this);


        // Must come after the four text views and subSettingLayout are found, because applyStyles
        // uses all of them.
        applyStyles();

        popupBuilder = AnimDialog.create(hostContext, R.drawable.b_close).setTransparent(this.cancelOnTouch)
                .setTouchable(this.touchable).setBackgroundColor(this.bgColor)
                .setCloseListener(this.clickListener)
                .setCancelable(this.autoCancel).setContentView(settingView);
        // Called before show, so the first layout uses the computed height.
        adjustLayoutHeight();
        this.popupBuilder.show(animType, cornerRadius, elevation);
    }
}
