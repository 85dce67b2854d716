/*
 * Shows a checkout screen for one order and starts a WeChat or Alipay payment when the pay button
 * is tapped. The pay type, order id, price, title and auto-pay flag come from the launching
 * intent. Either payment path opens a progress dialog and hands the order id to PaymentHelper. On
 * success, the returned order number goes to submitOrder, which registers it with OrderService
 * using the cached login's uid and token. Failures dismiss the shared progress dialog, onResume
 * also dismisses it once PaymentHelper.paid is set, and a successful registration closes the
 * activity.
 */
package com.solrolor.lib.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.com.wechat.special.lib.MemberDialog;
import com.com.wechat.special.lib.OrderPayStatus;
import com.umeng.analytics.MobclickAgent;
import com.solrolor.lib.DataCache;
import com.solrolor.lib.bean.LoginResponse;

import unnamed.Cipher;
import unnamed.Messages;
import unnamed.OrderService;
import unnamed.PayCallback;
import unnamed.PaymentHelper;
import unnamed.R;
import unnamed.StringUtils;
import unnamed.Obfuscator;

public class PayActivity extends Activity {
    private int payType;
    private int orderId;
    private String price;
    private String title;
    private PayActivity self;

    public boolean autoPay;

    /**
     * With no cached login, uid and token stay empty strings rather than null, so registration is
     * still attempted. Success shows a message, builds an OrderPayStatus and finishes. Failure
     * only removes the progress dialog, which leaves the user on this screen able to tap pay
     * again.
     */
    private void submitOrder(String orderNo) {
        LoginResponse response = DataCache.getLogin(self);

        String uid = "";
        String token = "";
        if (response != null) {
            uid = response.getUid();
            token = response.getToken();
        }

        OrderService.createOrder(self, uid, token, orderNo, new OrderService.Callback() {
            @Override
            public void onSuccess() {
                final String successText = MemberDialog.decode("");
                Toast.makeText(PayActivity.this, successText, Toast.LENGTH_SHORT).show();

                OrderPayStatus payStatus = new OrderPayStatus(self);
                payStatus.getExpireDateText();

                finish();
            }

            @Override
            public void onFailure() {
                final String failureText = MemberDialog.decode("");
                Toast.makeText(PayActivity.this, failureText, Toast.LENGTH_SHORT).show();

                dismissProgress();
            }
        }).start();
    }

    /**
     * The dialog opens before the helper call so it covers the whole payment. On success it stays
     * up through submitOrder until the order is recorded. On failure it is removed and an error is
     * shown.
     */
    private void payWeChat() {
        showProgress();

        PaymentHelper.payWeChat(this, orderId, new PayCallback() {
            @Override
            public void onSuccess(String orderNo) {
                submitOrder(orderNo);
            }

            @Override
            public void onFailure() {
                dismissProgress();

                final String errorText = StringUtils.decode("");
                Toast.makeText(PayActivity.this, errorText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the same flow as payWeChat, but goes through the Alipay helper and uses its own
     * error text.
     */
    private void payAlipay() {
        showProgress();

        PaymentHelper.payAlipay(this, orderId, new PayCallback() {
            @Override
            public void onSuccess(String orderNo) {
                submitOrder(orderNo);
            }

            @Override
            public void onFailure() {
                dismissProgress();

                final String errorText = Messages.get("");
                Toast.makeText(PayActivity.this, errorText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds only the most recent dialog from showProgress, so a second call replaces the reference
     * and an earlier dialog can no longer be dismissed.
     */
    private ProgressDialog progressDialog;

    private void showProgress() {
        progressDialog = ProgressDialog.show(self, "", Obfuscator.decode(""));
    }

    /**
     * The null check covers a dismissal before any payment has started, for example from onResume
     * or an order failure.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);

        self = this;

        TextView btnPay = (TextView) findViewById(R.id.btnPay);

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 0 and 1 start a payment. Any other pay type just records the click event.
                if (payType == 0) {
                    payWeChat();
                } else if (payType == 1) {
                    payAlipay();
                }

                MobclickAgent.onEvent(PayActivity.this,"");

            }
        });

        ImageView payback = (ImageView) findViewById(R.id.payback);
        payback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Runs after setContentView so that its findViewById calls find the text views.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // The activity resumes when the payment app returns. Once the helper reports the payment
        // done, the spinner is removed here.
        if (PaymentHelper.paid) {
            dismissProgress();
        }
    }

    /**
     * Any exception while reading extras closes the activity and skips the view setup. For
     * example, getExtras() returns null when the intent carries no extras.
     */
    public void initData() {
        try {
            Bundle bundle = this.getIntent().getExtras();
            payType = bundle.getInt(Cipher.decode(""));
            orderId = bundle.getInt(Obfuscator.decode(""));
            price = bundle.getString(Cipher.decode(""));
            title = bundle.getString("");

            autoPay = bundle.getBoolean(Obfuscator.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        TextView tvPayTitle = (TextView) findViewById(R.id.tvPayTitle);
        TextView tvPayType = (TextView) findViewById(R.id.tvPayType);
        TextView tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);

        tvPayTitle.setText(title);
        // Type 0 takes the first label and every other value takes the second.
        tvPayType.setText(payType == 0 ? Cipher.decode("") : Obfuscator.decode(""));
        // The suffix is appended to the raw price string, so a null price shows as the text "null"
        // followed by the suffix.
        tvPayPrice.setText(price + Cipher.decode(""));
    }
}
