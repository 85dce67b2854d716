package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solrolor.lib.ApiParams;
import com.solrolor.lib.DataCache;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.bean.LoginResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PaymentHelper {
    private static final String TAG = "\u0a5b";
    private static final String WX_PAY_ORDER_URL = "https://payment.example/apay/wxpayorder";
    private static final String PAY_ORDER_URL = "https://payment.example/apay/payorder";
    private static final int MSG_PAY_RESULT = 1;
    public static boolean paid = false;

    @SuppressLint("HandlerLeak")
    private static Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_PAY_RESULT) {
                return;
            }
            PayResult result = new PayResult((Map<String, String>) msg.obj);
            result.getResult();
            String resultStatus = result.getResultStatus();
            if (TextUtils.equals(resultStatus, StringDecoder.decode("\f\u0013\u0005\u0013"))) {
                PayManager.getInstance().setPayResult(true);
            } else {
                PayManager.getInstance().setPayResult(false);
            }
        }
    };

    /**
     * 获取签名 md5 值
     *
     * @return 签名
     */
    public static String getSignatureMd5(Context context) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            return md5Hex(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    //生成MD5摘要值
    public static String md5Hex(byte[] data) {
        StringBuffer sb = new StringBuffer();
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] array = messageDigest.digest();
            for (int i = 0; i < array.length; i++) {
                if (Integer.toHexString(0xFF & array[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & array[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & array[i]));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();

    }

    public static void payAlipay(final Activity activity, final int price, final PayCallback callback) {
        new Thread(() -> startAlipay(activity, price, callback)).start();
    }

    public static void payWeChat(final Context context, final int price, final PayCallback callback) {
        new Thread(() -> startWeChat(context, price, callback)).start();
    }

    private static void handleOrderResult(OrderResponse orderResult, PayCallback callback) {
        PayManager.getInstance().setOrderNo(orderResult.orderNo).setCallback(callback);
    }

    private static void notifyCanceled(PayCallback callback) {
        callback.onFailed();
    }

    // 调用支付宝接口
    private static void startAlipay(Activity activity, int amount, PayCallback callback) {
        // 获取用户信息
        String userId = "";
        String userToken = "";
        LoginResponse loginInfo = DataCache.getLogin(activity);
        if (loginInfo != null) {
            userId = loginInfo.getUid();
            userToken = loginInfo.getToken();
        }

        HashMap params = new HashMap();
        params.put(com.virtualapp.lib.PermissionHelper.decode("f%w"), userId);
        params.put(ApiParams.xorDecode("U%J/O"), userToken);
        params.put(com.virtualapp.lib.PermissionHelper.decode("e)a\"r!v"), DeviceInfo.appVersionName);
        params.put(ApiParams.xorDecode("W/S)N.D"), "" + DeviceInfo.versionCode);
        params.put(com.virtualapp.lib.PermissionHelper.decode("~#w)\u007f"), DeviceInfo.deviceModel);
        params.put(ApiParams.xorDecode("Q+B!@-D$@'D"), DeviceInfo.packageName);
        params.put(com.virtualapp.lib.PermissionHelper.decode("<x)j"), getSignatureMd5(activity));
        params.put(ApiParams.xorDecode("B\"@$O/M#E"), DeviceInfo.clientInfo);
        params.put(com.virtualapp.lib.PermissionHelper.decode("c-j8j<v"), "" + amount);
        params.put(ApiParams.xorDecode("#L/H"), DeviceInfo.imei);
        params.put(com.virtualapp.lib.PermissionHelper.decode("9}%b9v%w"), DeviceInfo.deviceId);
        params.put(ApiParams.xorDecode("@$E8N#E#E"), DeviceInfo.androidId);


        String jsonString = HttpHelper.request(PAY_ORDER_URL, params, ApiParams.xorDecode("T>Gg\u0019"));
        if (TextUtils.isEmpty(jsonString)) {
            payHandler.post(() -> notifyNoResponse(callback));
            return;
        }
        Gson gson = new Gson();
        OrderResponse orderResult = gson.fromJson(jsonString, OrderResponse.class);
        if (orderResult.code == 0 && !TextUtils.isEmpty(orderResult.orderNo)) {
            PayTask alipay = new PayTask(activity);
            // 调用支付宝接口
            Map<String, String> result =
                    alipay.payV2(orderResult.orderInfo.replace(ApiParams.xorDecode("\u0003"), ""), true);      // 返回支付宝支付的结果
            Message msg = new Message();
            msg.what = MSG_PAY_RESULT;
            msg.obj = result;
            payHandler.sendMessage(msg);
            PayManager.getInstance().setOrderNo(orderResult.orderNo).setCallback(callback);

            paid = true;
        } else {
            payHandler.post(() -> notifyError(callback));
        }
    }

    private static void startWeChat(Context context, int amount, PayCallback callback) {
        // 获取用户信息
        String userId = "";
        String userToken = "";
        LoginResponse loginInfo = DataCache.getLogin(context);
        if (loginInfo != null) {
            userId = loginInfo.getUid();
            userToken = loginInfo.getToken();
        }

        HashMap params = new HashMap();
        params.put(ApiParams.xorDecode("T#E"), userId);
        params.put(com.virtualapp.lib.PermissionHelper.decode("g#x)}"), userToken);
        params.put(ApiParams.xorDecode("W/S$@'D"), DeviceInfo.appVersionName);
        params.put(com.virtualapp.lib.PermissionHelper.decode("e)a/|(v"), "" + DeviceInfo.versionCode);
        params.put(ApiParams.xorDecode("L%E/M"), DeviceInfo.deviceModel);
        params.put(com.virtualapp.lib.PermissionHelper.decode("c-p'r+v\"r!v"), DeviceInfo.packageName);
        params.put(ApiParams.xorDecode(":J/X"), getSignatureMd5(context));
        params.put(com.virtualapp.lib.PermissionHelper.decode("p$r\"})\u007f%w"), DeviceInfo.clientInfo);
        params.put(ApiParams.xorDecode("Q+X>X:D"), "" + amount);
        params.put(com.virtualapp.lib.PermissionHelper.decode("%~)z"), DeviceInfo.imei);
        params.put(ApiParams.xorDecode("?O#P?D#E"), DeviceInfo.deviceId);
        params.put(com.virtualapp.lib.PermissionHelper.decode("r\"w>|%w%w"), DeviceInfo.androidId);


        String jsonString = HttpHelper.request(WX_PAY_ORDER_URL, params, ApiParams.xorDecode("T>Gg\u0019"));
        if (TextUtils.isEmpty(jsonString)) {
            payHandler.post(() -> notifyCanceled(callback));
            return;
        }
        Gson gson = new Gson();
        OrderResponse orderResult = gson.fromJson(jsonString, OrderResponse.class);
        if (orderResult.code == 0 && !TextUtils.isEmpty(orderResult.orderNo)) {
            OrderResponse.WxPayParams wxPayInfo = orderResult.wxPayParams;
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxPayInfo.appId, true);
            PayReq req = new PayReq();
            req.appId = wxPayInfo.appId;
            req.partnerId = wxPayInfo.partnerId;
            req.prepayId = wxPayInfo.prepayId;
            req.packageValue = wxPayInfo.packageValue;
            req.nonceStr = wxPayInfo.nonceStr;
            req.timeStamp = wxPayInfo.timeStamp;
            req.sign = wxPayInfo.sign;
            wxapi.registerApp(wxPayInfo.appId);
            payHandler.post(() -> handleOrderResult(orderResult, callback));
            wxapi.sendReq(req);
            paid = true;
        } else {
            payHandler.post(() -> notifyFailure(callback));
        }
    }

    private static void notifyNoResponse(PayCallback callback) {
        callback.onFailed();
    }

    private static void notifyFailure(PayCallback callback) {
        callback.onFailed();
    }

    private static void notifyError(PayCallback callback) {
        callback.onFailed();
    }
}
