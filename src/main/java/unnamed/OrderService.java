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

    // Confirms the paid order with the backend (NewSaveOrder), caches the order it answers, reports on the main thread
    public static Thread createOrder(final Context context, String uid, String token, String orderNo, final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Thread(() -> {
            OrderInfoResponse order = BeautyApi.saveOrder(0);
            if (order != null && order.getStatus() == 0) {
                DataCache.saveOrderInfo(context, order);
                handler.post(callback::onSuccess);
            } else {
                handler.post(callback::onFailure);
            }
        });
    }
}
