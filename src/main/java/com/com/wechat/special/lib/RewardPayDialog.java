/*
 * Reads the cached order from DataCache and, when it has pay info, shows a list dialog with each
 * pay option repeated once per enabled payment method. Choosing a row starts PayActivity with that
 * option's price type, price and title plus the method index. The dialog is built on hostContext,
 * while strings and the activity launch use context; the one-argument constructor uses one context
 * for both.
 */
package com.com.wechat.special.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.solrolor.lib.DataCache;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Cipher;
import unnamed.Obfuscator;
import unnamed.R;

/**
 * 购买弹框: 列出缓存订单的付费选项, 选中后进入支付页面
 */
public class RewardPayDialog {
    private Context context;
    private Context hostContext;

    public RewardPayDialog(Context context) {
        this(context, context);
    }

    public RewardPayDialog(Context context, Context hostContext) {
        this.context = context;
        this.hostContext = hostContext;
    }

    public void show(int animType) {
        OrderInfoResponse order = DataCache.getOrderInfo(context);
        // With no cached order or no pay info, nothing is shown and the call returns quietly.
        if (order == null || order.getPayinfo() == null) {
            return;
        }
        // 订单的 paytype: 1 = 微信 (PayActivity 的 payType 0), 2 = 支付宝 (payType 1), 可相加
        final List<OrderInfoResponse.PayinfoBean> options = new ArrayList<OrderInfoResponse.PayinfoBean>();
        // options, payTypes and labels are filled together and stay index-aligned, so the dialog's
        // which index picks the matching entry in each.
        final List<Integer> payTypes = new ArrayList<Integer>();
        List<String> labels = new ArrayList<String>();
        for (OrderInfoResponse.PayinfoBean info : order.getPayinfo()) {
            // Bit payType of the order's paytype enables that method. With paytype 3, every option
            // yields two rows; with 1, only method 0; with 0, none, and the dialog opens empty.
            for (int payType = 0; payType < 2; payType++) {
                if ((order.getPaytype() & (1 << payType)) != 0) {
                    options.add(info);
                    payTypes.add(payType);
                    // A label is the title, a space, the price, " - " and the method's string, for
                    // example "Month 9.9 - " followed by pay_alipay's text.
                    labels.add(info.getTitle() + " " + info.getPrice() + " - "
                            + context.getString(payType == 0 ? R.string.pay_wechat : R.string.pay_alipay));
                }
            }
        }
        new AlertDialog.Builder(hostContext).setItems(labels.toArray(new String[0]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, so it indexes the two lists built above
                        // directly.
                        startPay(options.get(which), payTypes.get(which));
                    }
                }).show();
    }

    private void startPay(OrderInfoResponse.PayinfoBean info, int payType) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(Cipher.decode(""), payType);
        intent.putExtra(Obfuscator.decode(""), info.getPricetype());
        intent.putExtra(Cipher.decode(""), info.getPrice());
        intent.putExtra("", info.getTitle());
        intent.putExtra(Obfuscator.decode(""), false);
        // NEW_TASK is needed because context may be a non-Activity context, and starting an
        // activity from one requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
