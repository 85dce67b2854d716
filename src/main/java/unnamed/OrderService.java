/*
 * Builds, but does not start, a thread that fetches the user's order info through BeautyApi, saves
 * it with DataCache when its status is 0, and reports success or failure on the main thread. The
 * caller must call start on the returned thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.DataCache;
import com.solrolor.lib.bean.OrderInfoResponse;

public class OrderService {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    // Confirms the paid order with the backend (the user's / device's order), caches it, reports on the main thread
    public static Thread createOrder(final Context context, final String uid, final String token, String orderNo, final Callback callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // started the work.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Thread(() -> {
            OrderInfoResponse order = BeautyApi.getOrderInfoAppUser(uid, token);
            // A null reply or any non-zero status counts as failure, and nothing is cached then.
            if (order != null && order.getStatus() == 0) {
                DataCache.saveOrderInfo(context, order);
                handler.post(callback::onSuccess);
            } else {
                handler.post(callback::onFailure);
            }
        });
    }
}
