/*
 * Builds and shows an about dialog. show inflates the layout, loads the logo, wraps the view in an
 * AnimDialog set up from the instance fields and sizes the content from the screen width. It then
 * shows the dialog and fills in the version, app name and the customer-service, refund and
 * agreement entries. The dialog and view fields are only assigned inside show, so dismiss depends
 * on show having run first. The two constructors differ only in which context builds the dialog;
 * the other context is used for inflating, strings, assets and system services.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.virtualapp.lib.FileUtils;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.DataCache;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.RefundActivity;
import com.solrolor.lib.bean.ChanelMessageResponse;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.LayoutMetrics;
import unnamed.MacAddressReader;
import unnamed.R;

public class AboutDialog {

    private Context context;
    /**
     * Only passed to AnimDialog.create; the one-argument constructor makes it the same object as
     * context.
     */
    private Context dialogContext;

    private AnimDialog dialog;
    private View dialogView;

    //需要设置的参数
    private boolean cancelable = false;
    private boolean dimBackground = true;
    private OnClickListener clickListener = null;
    private int backgroundColor;
    private double radius = DialogConstants.DEFAULT_RADIUS;
    private double elevation = DialogConstants.DEFAULT_ELEVATION;
    /**
     * Passed to setCancelable when the dialog is built in show.
     */
    private boolean outsideCancelable = true;

    //界面元素
    private LinearLayout aboutLayout;
    private ImageView logoView;

    /**
     * Horizontal padding in dp per side; adjustAboutHeight doubles it before subtracting it from
     * the screen width.
     */
    private int paddingDp = 44;
    /**
     * Width-to-height ratio of the content, so a value below 1 makes the content taller than the
     * padded width.
     */
    private float widthRatio = 0.75f;

    /**
     * Reused buffer that display.getMetrics fills each time adjustAboutHeight runs.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public AboutDialog(Context context) {
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour it
        // recognizes, so construction fails rather than using a default.
        this.backgroundColor = Color.parseColor(ChanelMessageResponse.decode(""));
        this.context = context;
        this.dialogContext = context;
    }

    public AboutDialog(Context context, Context dialogContext) {
        this.backgroundColor = Color.parseColor(MacAddressReader.decode(""));
        this.context = context;
        this.dialogContext = dialogContext;
    }

    //按位异或还原字符串
    public static String decode(Object encoded) {
        // A non-String argument throws ClassCastException here, and a null one fails at length().
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        // Walks backwards in pairs: the char at i uses key 0xd and the one before it uses 0xb, so
        // the key depends on distance from the end. For length 3, index 2 and index 0 use 0xd and
        // index 1 uses 0xb.
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (c ^ 0xd);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0xb);
        }
        return new String(chars);
    }

    //按屏幕宽度调整关于页面的高度
    private void adjustAboutHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(ChanelMessageResponse.decode(""));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = displayMetrics;
        display.getMetrics(dm);

        int width = dm.widthPixels;
        int dping = DensityUtils.dipToPx(context, paddingDp * 2);
        // Example: a width of 1080 px with 88 dp at density 3 gives 264 px, so (1080 - 264) / 0.75
        // gives a height of 1088 px.
        int height = (int) ((width - dping) / widthRatio);
        ViewGroup.LayoutParams params = aboutLayout.getLayoutParams();
        // Changes the existing LayoutParams object in place without a relayout call, so this runs
        // before dialog.show and the height is in effect at first layout.
        params.height = height;
    }

    //加载Logo
    private void loadLogo() {
        logoView.setImageDrawable(FileUtils.loadAssetDrawable(context, MacAddressReader.decode("")));
    }

    public void dismiss() {
        // Throws NullPointerException if show has not been called, because dialog is only assigned
        // there.
        dialog.dismiss(1);
    }

    public void show(int style) {
        // Inflated with no parent, so each call to show builds a fresh view tree and replaces the
        // previous references.
        dialogView = LayoutInflater.from(context).inflate(R.layout.about_dialog_layout, null);

        aboutLayout = (LinearLayout) dialogView.findViewById(R.id.about_layout);
        logoView = (ImageView) dialogView.findViewById(R.id.aboutLogo);

        // logoView must already be found, so this comes after the findViewById calls.
        loadLogo();
        dialog = AnimDialog.create(dialogContext)
                .setTransparent(cancelable)
                .setDimBackground(dimBackground)
                .setBackgroundColor(backgroundColor)
                .setCloseListener(clickListener)
                .setCancelable(outsideCancelable)
                .setContentView(dialogView);

        // Needs aboutLayout from the inflated view and runs before show; see adjustAboutHeight.
        adjustAboutHeight();
        dialog.show(style, radius, elevation);

        ((TextView) dialogView.findViewById(R.id.tvCurrentVersion)).setText(ChanelMessageResponse.decode("")+DeviceInfo.appVersionName);
        ((TextView) dialogView.findViewById(R.id.tvAppName)).setText(context.getString(R.string.real_name));

        TextView tvKfInfo = (TextView) dialogView.findViewById(R.id.tvKfInfo);
        ImageView btnEnterKefu = (ImageView) dialogView.findViewById(R.id.btnEnterKefu);
        String cachedKfInfo = DataCache.getKfInfo(context);
        // With cached service info, the text is shown and the entry button is hidden. Otherwise
        // only the button is shown, and it opens the customer-service screen.
        if (!cachedKfInfo.isEmpty()) {
            String newKfString = cachedKfInfo.replace(MacAddressReader.decode(""), ChanelMessageResponse.decode(""));
            tvKfInfo.setText(newKfString);
            tvKfInfo.setVisibility(View.VISIBLE);
            btnEnterKefu.setVisibility(View.GONE);
        } else {
            tvKfInfo.setVisibility(View.GONE);
            btnEnterKefu.setVisibility(View.VISIBLE);
            btnEnterKefu.setImageDrawable(FileUtils.loadAssetDrawable(context, MacAddressReader.decode("")));
            btnEnterKefu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入客服页面
                    Intent intent = new Intent(AppContext.getInstance().getContext(), CustomerServiceActivity.class);
                    // The activity is started from the context returned by AppContext rather than
                    // from an Activity, so Android needs a new task for the launch.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getInstance().getContext().startActivity(intent);
                }
            });
        }
        ImageView btnEnterRefund = (ImageView) dialogView.findViewById(R.id.btnEnterRefund);
        btnEnterRefund.setImageDrawable(FileUtils.loadAssetDrawable(context, ChanelMessageResponse.decode("")));
        btnEnterRefund.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入退款页面
                Intent intent = new Intent(AppContext.getInstance().getContext(), RefundActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().getContext().startActivity(intent);
            }
        });
        // The refund button is always wired up, but it stays hidden unless refunds are enabled in
        // AppConfig.
        if(!AppConfig.refundEnabled){
            btnEnterRefund.setVisibility(View.GONE);
        }
        ImageView btnYinsi = (ImageView) dialogView.findViewById(R.id.btnYinsi);
        btnYinsi.setImageDrawable(FileUtils.loadAssetDrawable(context, MacAddressReader.decode("")));
        btnYinsi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入协议页面
                Intent yhzcIntent = new Intent(AppContext.getInstance().getContext(), AgreementActivity.class);
                // Passes false under the decoded key to AgreementActivity; how it is read depends
                // on that activity.
                yhzcIntent.putExtra(LayoutMetrics.decode(""),false);
                yhzcIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().getContext().startActivity(yhzcIntent);
            }
        });
    }
}
