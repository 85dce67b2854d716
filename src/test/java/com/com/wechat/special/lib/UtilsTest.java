/*
 * Unit tests under xxhdpi qualifiers, where the screen density is 3. They cover the dip/px
 * conversions, the fast-click window, the error-code and angle ranges, and a NavigationItem round
 * trip through a Parcel.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Parcel;

import com.solrolor.lib.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppContext;

/** The screen, click and dialog helpers and NavigationItem parcelling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "xxhdpi")
public class UtilsTest {
    private final Context ctx = AppContext.getInstance().getContext();

    @Test
    public void densityConversions() {
        // At density 3, 10 dip gives 30 px. 14 px gives about 4.67 dip, expected as 5, so the
        // result is rounded and not truncated. 0.5 dip gives 1.5 px, expected as 2, and 12 px
        // gives 4 dp.
        assertEquals(30, DensityUtils.dipToPx(10));
        assertEquals(5, DensityUtils.pxToDip(ctx, 14));
        assertEquals(2, ScreenUtils.dipToPx(ctx, 0.5f));
        assertEquals(4, ScreenUtils.pxToDp(ctx, 12));
        // the status bar's class and field names are hidden strings: the lookup fails and -1 is returned
        assertEquals(-1, ScreenUtils.getStatusBarHeight(ctx));
        try {
            ScreenUtils.getScreenWidth(ctx); // getSystemService of a hidden name gives null
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void fastClickWithinHalfASecond() {
        // Resetting clears the recorded click time, so the first call is not fast and a call made
        // straight after it is.
        FastClickUtils.resetLastClickTime();
        assertFalse(FastClickUtils.isFastClick());
        assertTrue(FastClickUtils.isFastClick());
        FastClickUtils.resetLastClickTime();
        assertFalse(FastClickUtils.isFastClick());
    }

    @Test
    public void errorCodesAndAngles() {
        // Error codes are the span from -18 to -11, both ends included; -19 and -10 fall outside
        // it. Valid angles run from 0 to 360, both ends included.
        assertTrue(DialogConstants.isErrorCode(-11));
        assertTrue(DialogConstants.isErrorCode(-18));
        assertFalse(DialogConstants.isErrorCode(-10));
        assertFalse(DialogConstants.isErrorCode(-19));
        assertTrue(DialogConstants.isValidAngle(0));
        assertTrue(DialogConstants.isValidAngle(360));
        assertFalse(DialogConstants.isValidAngle(-1));
        assertFalse(DialogConstants.isValidAngle(361));
    }

    @Test
    public void navigationItemParcels() {
        NavigationItem item = new NavigationItem();
        item.setName("n");
        item.setSubtitle("s");
        item.setUrl("u");
        item.setVersionName("v");
        item.setSortOrder(4);
        item.setTag("t");
        item.setType(2);
        item.setExtra("e");
        // The data position must be rewound to 0 before createFromParcel reads. Joining all eight
        // fields with "|" compares them in one assertion and shows none were shifted or dropped.
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NavigationItem copy = NavigationItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("n|s|u|v|4|t|2|e", copy.getName() + "|" + copy.getSubtitle() + "|" + copy.getUrl() + "|"
                + copy.getVersionName() + "|" + copy.getSortOrder() + "|" + copy.getTag() + "|" + copy.getType()
                + "|" + copy.getExtra());
    }
}
