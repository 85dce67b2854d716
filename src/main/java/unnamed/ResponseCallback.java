/*
 * Single-method callback that is handed a non-null Emitter.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface ResponseCallback {
     void onResponse(@NonNull Emitter response);
}
