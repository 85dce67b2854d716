package com.com.wechat.special.lib;

import android.content.Context;

import com.solrolor.lib.DataCache;
import com.solrolor.lib.PayData;
import com.solrolor.lib.PayDataManager;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayStringCipher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.StringCipher;

public class OrderPayStatus {
    private Context context;
    private OrderInfoResponse orderInfo;

    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 3;
    public static final int STATE_TRIAL = 1;
    public static final int STATE_EXPIRING = 2;

    public OrderPayStatus(Context context) {
        init(context, true);
    }

    public OrderPayStatus(Context context, boolean isCheckLocal) {
        init(context, isCheckLocal);
    }

    // Walks the string from the end, XOR-ing characters alternately with 0x2e and 0x7d.
    public static String decodeString(Object encoded) {
        String str = (String) encoded;
        int length = str.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (str.charAt(i) ^ 46);
            int k = i - 1;
            if (k < 0) {
                break;
            }
            chars[k] = (char) (str.charAt(k) ^ 125);
            i = k - 1;
        }
        return new String(chars);
    }

    public static boolean isSyncStale() {
        try {
            return !DataCache.isPayCacheExpired(AppContext.getInstance().getContext(), 86400000);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String formatRemainingTime() {
        int priceType = orderInfo.getPricetype();
        if (priceType == 2 || priceType == 3 || priceType == 0) {
            try {
                long now = System.currentTimeMillis();
                long endTime = orderInfo.getEndtime();
                long seconds = (endTime - now) / 1000;
                if (seconds <= 0) return "";
                if (seconds < 60) return PayStringCipher.decode("g\u526a") + seconds + StringCipher.decode("\u79a7\u0004");
                long minutes = seconds / 60;
                long remainSeconds = seconds % 60;
                if (minutes < 60) {
                    if (remainSeconds > 0) {
                        return PayStringCipher.decode("g\u526a") + minutes + StringCipher.decode("\u522b") + remainSeconds + PayStringCipher.decode("\u799d*");
                    }
                    return StringCipher.decode("]\u5244") + minutes + PayStringCipher.decode("\u5249*");
                }
                long hours = seconds / 60 / 60;
                long remainMinutes = minutes % 60;
                if (hours < 24) {
                    if (remainMinutes > 0) {
                        return StringCipher.decode("]\u5244") + hours + PayStringCipher.decode("\u65f5") + remainMinutes + StringCipher.decode("\u5273\u0004");
                    }
                    return PayStringCipher.decode("g\u526a") + hours + StringCipher.decode("\u6583\u0004");
                }
                long days = seconds / 24 / 60 / 60;
                long remainHours = hours % 24;
                if (days < 30) {
                    if (remainHours > 0) {
                        return PayStringCipher.decode("g\u526a") + days + StringCipher.decode("\u5904") + remainHours + PayStringCipher.decode("\u65b9*");
                    }
                    return StringCipher.decode("]\u5244") + days + PayStringCipher.decode("\u5966*");
                }
                long months = seconds / 24 / 60 / 60 / 30;
                long remainDays = days % 30;
                if (months < 12) {
                    if (remainDays > 0) {
                        return StringCipher.decode("]\u5244") + months + PayStringCipher.decode("\u670b") + remainDays + StringCipher.decode("\u595c\u0004");
                    }
                    return PayStringCipher.decode("g\u526a") + months + StringCipher.decode("\u677d\u0004");
                }
                long years = seconds / 24 / 60 / 60 / 30 / 12;
                long remainMonths = months % 12;
                if (remainMonths > 0) {
                    return PayStringCipher.decode("g\u526a") + years + StringCipher.decode("\u5e59") + remainMonths + PayStringCipher.decode("\u6747*");
                }
                return StringCipher.decode("]\u5244") + years + PayStringCipher.decode("\u5e3b*");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    private boolean isLocalCacheStale() {
        try {
            return !DataCache.isPayCacheExpired(this.context, 86400000);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void init(Context context, boolean isCheckLocal) {
        this.context = context;
        this.orderInfo = DataCache.getOrderInfo(this.context);
        if (!AppConfig.localPayEnabled || !isCheckLocal) {
            return;
        }
        try {
            PayData payData = PayDataManager.loadPayData();
            if (payData != null && this.orderInfo.getIsf() != 1) {
                if (payData.priceType == 1 || payData.priceType == 4) {
                    this.orderInfo.setPricetype(payData.priceType);
                } else if (payData.payTime > this.orderInfo.getEndtime()) {
                    if (payData.priceType > 0) {
                        this.orderInfo.setPricetype(payData.priceType);
                    }
                    this.orderInfo.setEndtime(payData.payTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean needsRenewal() {
        if (this.orderInfo == null) {
            return true;
        }
        int priceType = this.orderInfo.getPricetype();
        return (priceType == 1 || priceType == 4) ? false : true;
    }

    public int getPayType() {
        return this.orderInfo.getPaytype();
    }

    public List<OrderInfoResponse.PayinfoBean> getPayInfoList() {
        return this.orderInfo.getPayinfo();
    }

    public boolean isOneTimePrice() {
        return this.orderInfo.getPricetype() == 1;
    }

    public int getPriceType() {
        if (this.orderInfo == null) {
            return -1;
        }
        int priceType = this.orderInfo.getPricetype();
        if (priceType == 1) {
            return 3;
        }
        if (priceType == 3 || priceType == 5) {
            return 2;
        }
        return priceType == 4 ? 1 : 0;
    }

    public boolean canAccess() {
        if (this.orderInfo == null) {
            return false;
        }
        if (isLocalCacheStale() && this.orderInfo.getIsf() != 1) {
            return true;
        }
        if (this.orderInfo.getIsFree() == 0 && AppConfig.freeModeEnabled) {
            return true;
        }
        int priceType = this.orderInfo.getPricetype();
        if (priceType == 1 || priceType == 4) {
            return true;
        }
        if (priceType == 5) {
            return false;
        }
        try {
            return this.orderInfo.getEndtime() - System.currentTimeMillis() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public int getPayState() {
        return this.orderInfo.getPricetype();
    }

    public String getStatusText() {
        String str;
        if (this.orderInfo == null) {
            return PayStringCipher.decode("\u4f55\u545b\u5dbd\u8fc4\u6750\uff0f\u8bb8\u514b\u510a\u503f");
        }

        int priceType = this.orderInfo.getPricetype();
        if (priceType == 1) {
            str = StringCipher.decode("\u5138\u8d14\u4f6f\u5475") + formatRemainingTime();
        } else if (priceType == 2) {
            str = PayStringCipher.decode("\u8bd6\u7567\u671c") + formatRemainingTime();
        } else if (priceType == 3) {
            str = StringCipher.decode("{<}\u4f6f\u5475") + formatRemainingTime();
        } else if (priceType == 4) {
            str = PayStringCipher.decode("\u6c3b\u4e0aU\u0006S\u4f55\u545b") + formatRemainingTime();
        } else if (priceType == 5) {
            str = StringCipher.decode("\u4f37\u542d\u65db\u9581\u5ddf\u8fb2\u6732") + formatRemainingTime();
        } else if (this.orderInfo.getEndtime() > System.currentTimeMillis()) {
            str = PayStringCipher.decode("U\u0006S\u4f55\u545b") + formatRemainingTime();
        } else {
            str = StringCipher.decode("\u4f6f\u5475\u5d87\u8fea\u676a\uff21\u8b82\u5165\u5130\u5011");
        }
        return str;
    }

    public String getExpireDateText() {
        String str;
        int priceType = this.orderInfo.getPricetype();
        if (priceType == 2 || priceType == 3 || priceType == 0) {
            str = new SimpleDateFormat(StringCipher.decode("T\fT\f\u5e598`\u677dI\u0011\u65c8")).format(new Date(this.orderInfo.getEndtime()));
        } else {
            str = "";
        }
        return str;
    }

    public int getAccessLevel() {
        if (this.orderInfo == null) {
            return 0;
        }

        int result = 0;
        if (isLocalCacheStale() && this.orderInfo.getIsf() != 1) {
            return 3;
        }

        int priceType = this.orderInfo.getPricetype();
        if (priceType == 1 || priceType == 4) {
            result = 3;
        } else if (priceType == 5) {
            result = 2;
        } else {
            try {
                long now = System.currentTimeMillis();
                long endTime = this.orderInfo.getEndtime();
                long diff = endTime - now;
                if (diff <= 0) {
                    result = 2;
                } else if (diff > 3000000) {
                    result = 3;
                } else {
                    result = 1;
                }
            } catch (Exception e) {
                result = 0;
            }
        }
        return result;
    }
}
