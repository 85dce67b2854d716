package com.com.wechat.special.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.solrolor.lib.MainApplication.class, shadows = TmpLayoutsTest.ShadowColor.class)
public class TmpLayoutsTest {
    @Implements(Color.class)
    public static class ShadowColor {
        @Implementation
        protected static int parseColor(String s) { return s.isEmpty() ? 0x80000000 : 0; }
    }
    public static class WA extends Activity {
        @Override public Object getSystemService(String n) { return super.getSystemService(n.isEmpty() ? WINDOW_SERVICE : n); }
    }
    @Test public void all() throws Throwable {
        Activity a = Robolectric.buildActivity(WA.class).setup().get();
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
                () -> new ArmDownloadDialog(a, new Handler(), a.getPackageName(), 0).show(-13))) {
            show.run();
        }
        System.out.println("SHOWN " + ((ViewGroup) a.getWindow().getDecorView()).getChildCount());
        a.findViewById(unnamed.R.id.vip).performClick();
    }
}
