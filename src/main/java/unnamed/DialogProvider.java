package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

/** Shows download messages and builds dialogs from DialogParams. */
public interface DialogProvider {

    void showDialog(int status, Context context, DownloadTask task, String message, Drawable drawable, int flag);

    Dialog createDialog(DialogParams params);
}
