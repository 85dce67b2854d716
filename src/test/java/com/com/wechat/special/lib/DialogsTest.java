/*
 * Robolectric tests of the app's dialogs and of the screens they open, all built on one resumed
 * plain Activity. They check that dialogs based on AnimDialog fail while parsing a colour in their
 * constructor, and that the help pages ship with the app. They also check that the fix and
 * agreement screens show the right text, and that the purchase dialog lists the cached pay options
 * and starts PayActivity.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import com.solrolor.lib.DataCache;
import com.solrolor.lib.MainApplication;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayActivity;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LayoutMetrics;
import unnamed.R;
import unnamed.VirtualEngine;

/** The dialogs opened from an Activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DialogsTest {
    /**
     * Built through setup, so the activity is created, started and resumed before any dialog uses
     * it as context and owner.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    /** Every AnimDialog-based dialog parses its hidden background colour first: Color.parseColor("") stops it there. */
    @Test
    public void animDialogsStopAtTheirHiddenColour() {
        // Each entry opens one dialog; every show call takes -13, and the two AnimDialog factory
        // calls are included directly.
        for (ThrowingRunnable show : Arrays.<ThrowingRunnable>asList(
                () -> new SettingsDialog(a, a).show(-13),
                () -> new AccountDialog(a, a).show(-13),
                () -> new AboutDialog(a, a).show(-13),
                () -> new AdDialog(a, a).show(-13),
                () -> new MemberDialog(a, a).show(-13),
                () -> new NoticeDialog(a, a, "<b>notice</b>", 7).show(-13),
                () -> new OptionsDialog(a, a).show(-13),
                () -> new CrashMenuDialog(a, a).show(-13),
                () -> new UpdateDialog(a, a.getPackageName(), 1).show(-13),
                () -> new ArmDownloadDialog(a, new Handler(), a.getPackageName(), 0).show(-13),
                () -> AnimDialog.create(a, R.drawable.b_close),
                () -> AnimDialogEx.create(a))) {
            // assertThrows fails the test if the dialog opens without an exception or throws a
            // different type.
            StringIndexOutOfBoundsException e = assertThrows(StringIndexOutOfBoundsException.class, show);
            List<String> frames = new ArrayList<>();
            for (StackTraceElement f : e.getStackTrace()) {
                frames.add(f.getClassName() + "." + f.getMethodName());
            }
            // parse > 0 requires the exception to start below parseColor, inside a method it
            // calls, and the next frame, its caller, must be a constructor, so the failure happens
            // while the dialog is being built. The frame list serves as the failure message.
            int parse = frames.indexOf("android.graphics.Color.parseColor");
            assertTrue(frames.toString(), parse > 0 && frames.get(parse + 1).endsWith(".<init>"));
        }
    }

    /** The help pager's pages: a title, an icon and an HTML text each. */
    @Test
    public void helpStepsComeWithTheApp() {
        List<NavigationItem> steps = GalleryData.getSteps();
        // Exactly three pages are expected; only the first is checked in detail.
        assertEquals(3, steps.size());
        assertEquals("The app list", steps.get(0).getSubtitle());
        assertNotNull(steps.get(0).getIcon());
        // Html.fromHtml strips the markup, so only the visible text of the page's HTML is
        // compared.
        assertEquals("Tap Apps on the start screen to see the apps you can open.",
                Html.fromHtml(steps.get(0).getExtra()).toString());
    }

    /** The options dialog's fix screen stops the container's apps; the about dialog's privacy button shows the privacy text. */
    @Test
    public void fixAndAgreementScreensOpenedAsTheirDialogsOpenThem() {
        // Read before the fix screen starts, so the check counts exactly one stop caused by
        // opening it.
        int stops = VirtualEngine.stopCount;
        Activity fix = Robolectric.buildActivity(FixAppActivity.class, new Intent(a, FixAppActivity.class)).setup().get();
        assertEquals(stops + 1, VirtualEngine.stopCount);
        // The screen's content view is a single TextView whose text is compared with the resource
        // string.
        assertEquals(a.getString(R.string.fix_app_done), ((TextView) shadowOf(fix).getContentView()).getText().toString());

        Intent privacy = new Intent(a, AgreementActivity.class).putExtra(LayoutMetrics.decode(""), false);
        Activity shown = Robolectric.buildActivity(AgreementActivity.class, privacy).setup().get();
        assertEquals(a.getString(R.string.privacy_text), ((TextView) shadowOf(shown).getContentView()).getText().toString());
        // putExtra changes privacy in place and returns it; once true is put, the screen shows the
        // agreement text instead.
        shown = Robolectric.buildActivity(AgreementActivity.class, privacy.putExtra(LayoutMetrics.decode(""), true)).setup().get();
        assertEquals(a.getString(R.string.agreement_text), ((TextView) shadowOf(shown).getContentView()).getText().toString());
    }

    /** The purchase dialog offers each cached pay option once per pay method the order allows, and opens PayActivity. */
    @Test
    public void rewardPayDialogOffersCachedOptionsAndOpensPay() {
        // The order and its two pay options are saved to DataCache before the dialog opens,
        // because the dialog reads them from the cache.
        OrderInfoResponse order = new OrderInfoResponse();
        order.setPaytype(2);
        order.setPayinfo(Arrays.asList(new OrderInfoResponse.PayinfoBean("Month", 2, "9.9", 2, 30),
                new OrderInfoResponse.PayinfoBean("Lifetime", 1, "39.9", 5, 0)));
        DataCache.saveOrderInfo(a, order);

        new RewardPayDialog(a).show(-13);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shown = shadowOf(dialog);
        // One list item per option, each labelled with the option's name, its price and the single
        // pay method that the order's paytype allows.
        assertEquals(Arrays.asList("Month 9.9 - Alipay", "Lifetime 39.9 - Alipay"),
                Arrays.asList((Object[]) shown.getItems()));

        // Clicking the second item, the Lifetime option, must start PayActivity from the activity.
        shown.clickOnItem(1);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // the extras' keys are hidden strings (all ""), so only the last one put survives
        assertEquals(1, pay.getExtras().size());
    }
}
