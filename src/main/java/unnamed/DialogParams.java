/*
 * Mutable set of fields that the caller fills and a DialogProvider reads. Nothing here checks a
 * field or gives it a default, so object fields stay null and cancelableOnTouchOutside stays false
 * unless set.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/** What a DialogProvider puts in a dialog, and who hears its buttons. */
public class DialogParams {
    public Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public boolean cancelableOnTouchOutside;
    public Drawable icon;
    public ClickListener clickListener;

    /**
     * The three callbacks cover the positive button, the negative button and cancellation, and
     * each receives the dialog.
     */
    public interface ClickListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
