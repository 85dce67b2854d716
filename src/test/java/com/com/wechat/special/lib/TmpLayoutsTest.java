package com.com.wechat.special.lib;

import static org.junit.Assert.*;
import android.app.Activity;
import android.view.*;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class TmpLayoutsTest {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    void chk(int layout, Object... pairs) {
        View v = LayoutInflater.from(a).inflate(layout, null);
        for (int i = 0; i < pairs.length; i += 2) {
            View c = v.findViewById((Integer) pairs[i]);
            assertNotNull(a.getResources().getResourceEntryName((Integer) pairs[i]), c);
            assertTrue(c.getClass() + " " + pairs[i+1], ((Class) pairs[i+1]).isInstance(c));
        }
    }
    @Test public void all() {
        for (int l : new int[]{R.layout.anim_dialog_layout, R.layout.anim_dialog_ex_layout})
            chk(l, R.id.anim_back_view, RelativeLayout.class, R.id.anim_container, RelativeLayout.class, R.id.fl_content_container, FrameLayout.class, R.id.iv_close, ImageView.class);
        chk(R.layout.about_dialog_layout, R.id.about_layout, LinearLayout.class, R.id.aboutLogo, ImageView.class, R.id.btnEnterKefu, ImageView.class, R.id.btnEnterRefund, ImageView.class, R.id.btnYinsi, ImageView.class, R.id.tvCurrentVersion, TextView.class, R.id.tvAppName, TextView.class, R.id.tvKfInfo, TextView.class);
        chk(R.layout.account_dialog_layout, R.id.account_layout, LinearLayout.class, R.id.myaccount_layout, LinearLayout.class, R.id.login_layout, LinearLayout.class, R.id.vip_btn, LinearLayout.class, R.id.kefu_btn, LinearLayout.class, R.id.about_btn, LinearLayout.class, R.id.exit_btn, LinearLayout.class,
            R.id.vip_firstimage, ImageView.class, R.id.vip_lastimage, ImageView.class, R.id.kefu_firstimage, ImageView.class, R.id.kefu_lastimage, ImageView.class, R.id.about_firstimage, ImageView.class, R.id.about_lastimage, ImageView.class, R.id.exit_firstimage, ImageView.class, R.id.exit_lastimage, ImageView.class,
            R.id.login_name_img, ImageView.class, R.id.login_password_img, ImageView.class, R.id.login_btn, ImageView.class, R.id.login_name_text, EditText.class, R.id.login_password_text, EditText.class,
            R.id.login_getcode, TextView.class, R.id.login_message, TextView.class, R.id.account_title, TextView.class, R.id.account_username, TextView.class, R.id.account_time, TextView.class);
        chk(R.layout.ad_dialog_content_layout, R.id.ad_root_content, RelativeLayout.class, R.id.viewPager, android.support.v4.view.ViewPager.class, R.id.indicator, com.flyco.pageindicator.indicator.FlycoPageIndicaor.class);
        chk(R.layout.viewpager_item, R.id.simpleTitleView, Button.class, R.id.simpleDraweeView, ImageView.class, R.id.info, TextView.class);
        chk(R.layout.downloadarm32app_dialog_layout, R.id.updatearm_layout, LinearLayout.class, R.id.btnDownloadArm, TextView.class, R.id.tvUpdateArmText1, TextView.class, R.id.updatearm64_kefu, TextView.class);
        chk(R.layout.updatearm64_diaglog_layout, R.id.updatearm_layout, LinearLayout.class, R.id.btnDownloadArm, TextView.class, R.id.tvUpdateArmText1, TextView.class, R.id.updatearm64_kefu, TextView.class, R.id.tvUpdateArmText2, TextView.class, R.id.tvUpdateArmText3, TextView.class);
        chk(R.layout.crash_meun_dialog_layout, R.id.options_layout, LinearLayout.class, R.id.optionsBtnlayout, LinearLayout.class, R.id.setting_no_crash, Button.class, R.id.options_title, TextView.class, R.id.tvCrashTitle, TextView.class, R.id.tvCrashMemo, TextView.class);
        chk(R.layout.setting_dialog_layout, R.id.setting_layout, LinearLayout.class, R.id.sub_setting_layout, LinearLayout.class, R.id.vip, TextView.class, R.id.help, TextView.class, R.id.contact, TextView.class, R.id.setshare, TextView.class);
        chk(R.layout.member_dialog_layout, R.id.member_layout, LinearLayout.class, R.id.memberLogo, ImageView.class, R.id.btnEnterVip, ImageView.class);
        chk(R.layout.notice_dialog_layout, R.id.notice_layout, LinearLayout.class, R.id.tvNoticeText, TextView.class);
        chk(R.layout.options_dialog_layout, R.id.options_layout, LinearLayout.class, R.id.options_view, LinearLayout.class, R.id.crash, ImageView.class, R.id.switchapp, ImageView.class, R.id.stop_frame, ImageView.class);
        assertNotNull(ShapeDrawables.roundedOnly(a)); assertNotNull(ShapeDrawables.thickStroke());
        assertEquals(0, GalleryData.getSteps().size());
        a.startActivity(new android.content.Intent(a, AgreementActivity.class));
        Robolectric.buildActivity(AgreementActivity.class).setup();
        Robolectric.buildActivity(FixAppActivity.class).setup();
    }
}
