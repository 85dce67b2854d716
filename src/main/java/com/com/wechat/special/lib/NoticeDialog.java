/*
 * Shows a notice popup whose HTML text is rendered into a TextView. When the AnimDialog's close
 * listener fires, the notice id given to the constructor is saved through DataCache using the
 * application-wide context. show builds the view, configures the AnimDialog from the constructor
 * defaults, sets the content height from the screen width, animates the popup in, and only then
 * fills in the text.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolor.lib.DataCache;

import unnamed.AppContext;
import unnamed.NoticeStrings;
import unnamed.R;
import unnamed.StringTable;

public class NoticeDialog {
    private float widthRatio;
    private double elevation;
    private double cornerRadius;
    private DisplayMetrics displayMetrics;
    private View noticeView;
    private boolean cancelable;
    private boolean autoCancel;
    private boolean touchable;
    private View.OnClickListener clickListener;
    private Context hostContext;
    private int bgColor;
    private int marginDp;
    private AnimDialog popupBuilder;
    private LinearLayout noticeLayout;
    private Context context;
    private String noticeHtml;
    private int noticeId;

    /**
     * The id is left at 0 and the text is empty, so closing this variant saves id 0.
     */
    public NoticeDialog(Context context) {

        cancelable = false;
        touchable = true;
        clickListener = null;
        bgColor = Color.parseColor(StringTable.decode(""));
        cornerRadius = DialogConstants.DEFAULT_RADIUS;
        elevation = DialogConstants.DEFAULT_ELEVATION;
        autoCancel = true;
        marginDp = 44;
        widthRatio = 0.75f;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.hostContext = context;
        // Keeps the text non-null for the Html.fromHtml call in show.
        this.noticeHtml = "";
    }

    /**
     * context is used to inflate views and read system services, and hostContext is passed to
     * AnimDialog.
     */
    public NoticeDialog(Context context, Context hostContext, String noticeHtml, int noticeId) {

        cancelable = false;
        touchable = true;
        clickListener = null;
        bgColor = Color.parseColor(NoticeStrings.decode(""));
        cornerRadius = DialogConstants.DEFAULT_RADIUS;
        elevation = DialogConstants.DEFAULT_ELEVATION;
        autoCancel = true;
        marginDp = 44;
        widthRatio = 0.75f;
        displayMetrics = new DisplayMetrics();
        this.context = context;
        this.hostContext = hostContext;
        this.noticeHtml = noticeHtml;
        this.noticeId = noticeId;
    }



    public void dismiss() {
        // Works only after show has created popupBuilder.
        this.popupBuilder.dismiss(1);
    }



    private void adjustLayoutHeight() {
        // 设置layout的高
        WindowManager windowManager = (WindowManager) context
                .getSystemService(NoticeStrings.decode(""));
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(this.displayMetrics);
        // With 1080 px of width and 264 px of margins, (1080 - 264) / 0.75 gives a height of 1088
        // px.
        int num = (int) ((displayMetrics.widthPixels - DensityUtils.dipToPx(
                context, this.marginDp * 2)) / this.widthRatio);

        // The height is set on the existing params before show, so the first layout uses it.
        noticeLayout.getLayoutParams().height = num;
    }

    public void show(final int animType) {
        noticeView = LayoutInflater.from(this.context).inflate(R.layout.notice_dialog_layout, null);
        noticeLayout = (LinearLayout) noticeView.findViewById(R.id.notice_layout);


        // A fresh listener is made on each show, replacing the null set in the constructor. It is
        // handed to setCloseListener below.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores through the application-wide context rather than the dialog's context.
                DataCache.saveLastNoticeId(AppContext.getInstance().getContext(), noticeId);
            }
        };

        popupBuilder = AnimDialog.create(hostContext).setTransparent(this.cancelable)
                .setTouchable(this.touchable)
                .setBackgroundColor(this.bgColor)
                .setCloseListener(this.clickListener)
                .setCancelable(this.autoCancel).setContentView(noticeView);
        adjustLayoutHeight();
        // 设置动画
        this.popupBuilder.show(animType, cornerRadius, elevation);

        TextView noticeText = (TextView) noticeView.findViewById(R.id.tvNoticeText);
        // Set after the popup is shown. The view is already in place, so the text is updated in
        // place.
        noticeText.setText(Html.fromHtml(noticeHtml));

    }

    /**
     * The last character and every second one before it are XORed with 90, and the rest with 20.
     * Applying it twice restores the input.
     */
    public static String decode(Object string) {
        String s = (String) string;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 90);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 20);
        }
        return new String(chars);
    }
}
