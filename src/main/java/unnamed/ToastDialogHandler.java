/*
 * Supplies dialogs for the download flow: showDialog just shows a short toast with the message,
 * and createDialog builds and shows an AlertDialog from DialogParams, routing its buttons and
 * cancel to the params' click listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

public class ToastDialogHandler implements DialogProvider {

    @Override
    public void showDialog(int status, @Nullable Context context, DownloadTask task, String message, Drawable drawable, int flag) {
        // Only context and message are used; status, task, drawable and flag are ignored.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog createDialog(@NonNull final DialogParams params) {
        return buildDialog(params);
    }

    private static Dialog buildDialog(final DialogParams params) {
        // A null params returns null rather than a dialog.
        if (params == null) {
            return null;
        }
        // show() both builds and displays the dialog, so the outside-touch, cancel and icon
        // settings below are applied to an already visible dialog.
        AlertDialog dialog = new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The click listener is optional, so each callback checks it before
                        // forwarding.
                        if (params.clickListener != null) {
                            params.clickListener.onPositiveClick(dialogInterface);
                        }
                    }
                })
                .setNegativeButton(params.negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (params.clickListener != null) {
                            params.clickListener.onNegativeClick(dialogInterface);
                        }
                    }
                })
                .show();
        dialog.setCanceledOnTouchOutside(params.cancelableOnTouchOutside);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (params.clickListener != null) {
                    params.clickListener.onCancel(dialogInterface);
                }
            }
        });
        // The icon is set only when one is provided; otherwise no icon call is made.
        if (params.icon != null) {
            dialog.setIcon(params.icon);
        }
        return dialog;
    }
}
