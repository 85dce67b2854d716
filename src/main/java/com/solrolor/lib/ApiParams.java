/*
 * Builds the JSON body that the channel requests in BeautyApi post, and holds a small two-mask
 * character decoder. buildParams fills an OrderInfoRequest from the static DeviceInfo fields. When
 * AppConfig.backupEnabled is set, it also adds backup payment fields drawn from PayDataManager,
 * DataCache and OrderPayStatus. It then serializes the request with Gson and lowercases the text.
 * xorDecode stands apart and uses no shared state.
 */
package com.solrolor.lib;

import com.com.wechat.special.lib.OrderPayStatus;
import com.google.gson.Gson;
import com.jalsavel.lib.inface.NativeManager;
import com.solrolor.lib.bean.OrderInfoRequest;
import com.solrolor.lib.bean.OrderInfoResponse;

import unnamed.AppConfig;
import unnamed.AppContext;

public class ApiParams {
	
	/**
	 * Returns the lowercased JSON, or an empty string if any step outside the backup block throws,
	 * such as Integer.parseInt on a non-numeric channel id.
	 */
	public static String buildParams() {
        try {
            OrderInfoRequest request = new OrderInfoRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.deviceId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.deviceModel);
            // Unlike the builders in BeautyApi, md5 here comes from NativeManager.getinfo with the
            // application context rather than from DeviceInfo.macAddress.
            request.setMd5(NativeManager.getinfo(AppContext.getInstance().getContext()));
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.osVersion);
            
            if (AppConfig.backupEnabled) {
                try {
                    PayData payData = PayDataManager.loadPayData();
                    if (payData != null) {
                        request.setBakid(payData.uniqueId);
                        // Price types 1 and 4 send a baktime of -1 instead of the stored pay time.
                        if (payData.priceType == 1 || payData.priceType == 4) {
                            request.setBaktime(-1L);
                        } else {
                            request.setBaktime(payData.payTime);
                        }
                        OrderInfoResponse orderInfoData = DataCache.getOrderInfo(AppContext.getInstance().getContext());
                        // isf stays 0 when there is no cached order info or when
                        // OrderPayStatus.isSyncStale() is true.
                        boolean isF = false;
                        if (null != orderInfoData && !OrderPayStatus.isSyncStale()) {
                            int priceType = orderInfoData.getPricetype();
                            // isf becomes 1 when the stored and cached price types disagree on
                            // belonging to {1, 4}. For a stored type outside {1, 4}, it is also 1
                            // when payTime exceeds the cached end time by more than 86,400,000 ms.
                            // For example, payTime 90,000,000 with endtime 0 gives isf 1.
                            if (payData.priceType == 1 || payData.priceType == 4) {
                                isF = priceType != 1
                                        && priceType != 4;
                            } else {
                                isF = priceType == 1 || priceType == 4 || (payData.payTime - orderInfoData.getEndtime()) > 24 * 60 * 60 * 1000;
                            }
                        }
                        if (isF) {
                            request.setIsf(1);
                        } else {
                            request.setIsf(0);
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading backup data is only printed, and the request is
                    // still serialized with whatever backup fields were set before the throw.
                    e.printStackTrace();
                }

            } else {
                request.setBakid("");
                request.setBaktime(0L);
                request.setIsf(0);
            }
            
            Gson gson = new Gson();
            String json = gson.toJson(request);
            // The whole JSON text is lowercased, keys and values alike, so mixed-case values such
            // as the device model reach the server in lower case.
            return json.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
	
    // XORs characters from the end, alternating between the two masks
    public static String xorDecode(Object obj) {
        // Casts the argument to String, so a non-String argument throws ClassCastException. The
        // mask depends on distance from the end, not on the index: for length 3, indices 2 and 0
        // use '!' and index 1 uses 'J'.
        String src = (String) obj;
        int len = src.length();
        char[] chars = new char[len];
        char mask1 = '!';
        char mask2 = 'J';
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (src.charAt(i) ^ mask1);
            i--;
            // This exit is reached only for odd lengths, right after index 0 has taken the first
            // mask.
            if (i < 0) {
                break;
            }
            chars[i] = (char) (src.charAt(i) ^ mask2);
            i--;
        }
        return new String(chars);
    }
}
