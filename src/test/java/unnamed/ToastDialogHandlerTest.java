/*
 * Checks ToastDialogHandler under Robolectric. showDialog with a first argument of 1 shows its
 * message as a toast. createDialog builds an AlertDialog from DialogParams that is already
 * showing, carries the title, message and button texts, and passes positive, negative and cancel
 * actions to the params' listener. The test also checks that a dialog without a listener still
 * closes on a click and that null params give null.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastDialogHandlerTest {

    @Test
    public void toastAndDialogButtonsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogProvider provider = new ToastDialogHandler();
        // The test expects the fourth argument, saved, as the toast text; the other arguments are
        // null or 0 here.
        provider.showDialog(1, activity, null, "saved", null, 0);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        final List<String> calls = new ArrayList<>();
        DialogParams params = new DialogParams();
        params.context = activity;
        params.title = "Title";
        params.message = "Message";
        params.positiveButtonText = "Yes";
        params.negativeButtonText = "No";
        params.cancelableOnTouchOutside = true;
        params.clickListener = new DialogParams.ClickListener() {
            public void onPositiveClick(DialogInterface d) { calls.add("positive"); }
            public void onNegativeClick(DialogInterface d) { calls.add("negative"); }
            public void onCancel(DialogInterface d) { calls.add("cancel"); }
        };
        // createDialog is expected both to build the dialog and to show it.
        AlertDialog dialog = (AlertDialog) provider.createDialog(params);
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's handling is posted to the main looper, so the looper is idled before the
        // listener's calls are read.
        shadowOf(Looper.getMainLooper()).idle();

        // A new dialog for each action, since a click or a cancel closes the one before.
        dialog = (AlertDialog) provider.createDialog(params);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        dialog = (AlertDialog) provider.createDialog(params);
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // One listener call per dialog, in the order the actions were taken.
        assertEquals("[positive, negative, cancel]", calls.toString());

        params.clickListener = null;
        dialog = (AlertDialog) provider.createDialog(params);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no listener, the click still dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertNull(provider.createDialog(null));
    }
}
