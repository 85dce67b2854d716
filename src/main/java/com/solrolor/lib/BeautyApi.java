/*
 * Client calls to one HTTP API. Each call builds a request from the static DeviceInfo fields,
 * posts it through HttpUtil.post and maps the reply with Gson or org.json. The channel calls reuse
 * ApiParams.buildParams. The order calls add the same backup payment fields, read from
 * PayDataManager, DataCache and OrderPayStatus. Each network method catches every exception and
 * prints it only when DebugFlags.debug is set, so callers see failure as null or an empty string,
 * never as a thrown exception. The class keeps no fields of its own.
 */
package com.solrolor.lib;

import com.com.wechat.special.lib.OrderPayStatus;
import com.google.gson.Gson;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetIsPayRequest;
import com.solrolor.lib.bean.GetIsPayResponse;
import com.solrolor.lib.bean.GetOtherfileRequest;
import com.solrolor.lib.bean.GetOtherfileResponse;
import com.solrolor.lib.bean.GetSplashADRequest;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.GetVerificationCodeRequest;
import com.solrolor.lib.bean.GetVerificationCodeResponse;
import com.solrolor.lib.bean.GetWxOtherfileRequest;
import com.solrolor.lib.bean.GetWxOtherfileResponse;
import com.solrolor.lib.bean.LoginRequest;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoAppUserRequest;
import com.solrolor.lib.bean.OrderInfoRequest;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.bean.SaveExceptionRequest;
import com.solrolor.lib.bean.SaveOrderRequest;
import com.solrolor.lib.bean.UpgradeRequest;
import com.solrolor.lib.bean.UpgradeResponse;

import java.net.URLEncoder;

import org.json.JSONObject;

import unnamed.DebugFlags;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.HttpUtil;
import unnamed.KeyDecoder;

public class BeautyApi {

	/**
	 * Posts the lowercased buildParams body, with package, channel and version repeated in the
	 * query string, and returns the reply only when getState() is 0. Any other state gives null.
	 * Any exception also ends in null, because the only throw after the assignment is getState()
	 * on a null parse result.
	 */
	public static ChanelMessageResponse getChannelMessage(){
		ChanelMessageResponse response = null;
        try {
            String postData = ApiParams.buildParams();
            // versionCode is concatenated with an empty string so %s receives its text. Unlike
            // getFParams, these values go into the query without URL encoding.
            String url = String.format("http://api.example:8089/api/Beauty/GetChannelMsgeInfo?packagename=%s&channelid=%s&ver=%s",
                    DeviceInfo.packageName, DeviceInfo.channelId, DeviceInfo.versionCode+"");
            String json = HttpUtil.post(url, postData);
            // Gson returns null for an empty reply, which makes the next line throw and routes
            // control to the catch.
            response = new Gson().fromJson(json, ChanelMessageResponse.class);
            if (response.getState() != 0) {
                return null;
            }
            return response;
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
	}
	/**
	 * Same flow as getChannelMessage, against the ChannelInfoNew path, parsed as
	 * ChannelInfoResponse and kept only when getState() is 0.
	 */
	public static ChannelInfoResponse getChannelInfo(){
		ChannelInfoResponse response = null;
        try {
            String postData = ApiParams.buildParams();
            String url = String.format("http://api.example:8089/api/Beauty/ChannelInfoNew?packagename=%s&channelid=%s&ver=%s",
                    DeviceInfo.packageName, DeviceInfo.channelId, DeviceInfo.versionCode+"");
            String json = HttpUtil.post(url, postData);
            response = new Gson().fromJson(json, ChannelInfoResponse.class);
            if (response.getState() != 0) {
                return null;
            }
            return response;
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
	}
	
	
	/**
	 * Posts buildOrderInfoJson, which, unlike ApiParams.buildParams, is not lowercased and sends
	 * DeviceInfo.macAddress as md5. This response type is checked through getStatus() rather than
	 * getState(), and only status 0 is kept.
	 */
	public static OrderInfoResponse getNewOrderInfo(){
		OrderInfoResponse response = null;
        try {
            String url = "http://api.example:8089/api/Beauty/NewOrderInfo";
            String postData = buildOrderInfoJson();
            String json = HttpUtil.post(url, postData);
            response = new Gson().fromJson(json, OrderInfoResponse.class);
            if (response.getStatus() != 0) {
                return null;
            }
            return response;
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
	
	/**
	 * Records an order of the given type, passing type through unchanged. The reply is read as
	 * OrderInfoResponse and kept only for status 0, otherwise null.
	 */
	public static OrderInfoResponse saveOrder(int type){
		OrderInfoResponse response = null;
        try {
            String url = "http://api.example:8089/api/Beauty/NewSaveOrder";
            SaveOrderRequest request = new SaveOrderRequest();
            request.setPackageX(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.deviceId);
            request.setImei(DeviceInfo.imei);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric channelId.
            // The catch then returns the still-null response.
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            // ver carries the Android id here, md5 carries the MAC address and machinemac is sent
            // empty.
            request.setVer(DeviceInfo.androidId);
            request.setModel(DeviceInfo.deviceModel);
            request.setType(type);
            request.setMachinemac("");
            request.setMd5(DeviceInfo.macAddress);
            request.setAppvercode(DeviceInfo.versionCode);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.osVersion); 

            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            // One Gson instance serializes the request and parses the reply.
            response = gson.fromJson(json, OrderInfoResponse.class);
            if (response.getStatus() != 0) {
                return null;
            }
            return response;
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
	
	/**
	 * Like getNewOrderInfo, but for a signed-in user: uid and token are added and the body is
	 * built inline with the same backup fields as buildOrderInfoJson.
	 */
	public static OrderInfoResponse getOrderInfoAppUser(String uid,String token){
		OrderInfoResponse response = null;
        try {
            String url = "http://api.example:8089/api/Beauty/NewOrderInfoAppUser";
            OrderInfoAppUserRequest request = new OrderInfoAppUserRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.deviceId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.deviceModel);
            request.setMd5(DeviceInfo.macAddress);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.osVersion);
            request.setUid(uid);
            request.setToken(token);

            // Backup fields follow the same rules as in buildOrderInfoJson, where the isf
            // derivation is worked through.
            if (AppConfig.backupEnabled) {
                try {
                    PayData payData = PayDataManager.loadPayData();
                    if (payData != null) {
                        request.setBakid(payData.uniqueId);
                        if (payData.priceType == 1 || payData.priceType == 4) {
                            request.setBaktime(-1L);
                        } else {
                            request.setBaktime(payData.payTime);
                        }
                        OrderInfoResponse orderInfoData = DataCache.getOrderInfo(AppContext.getInstance().getContext());
                        boolean isF = false;
                        if (null != orderInfoData && !OrderPayStatus.isSyncStale()) {
                            int priceType = orderInfoData.getPricetype();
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
                    // A failure here is only printed, and the request is still sent with the
                    // fields set so far.
                    e.printStackTrace();
                }

            } else {
                request.setBakid("");
                request.setBaktime(0L);
                request.setIsf(0);
            }
            
            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            response = gson.fromJson(json, OrderInfoResponse.class);
            if (response.getStatus() != 0) {
                return null;
            }
            return response;
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
	
    /**
     * Requests a code for username. The parsed reply comes back without any state check, so a
     * rejected request still reaches the caller. Null comes back only when posting or parsing
     * throws, or the reply is empty.
     */
    public static GetVerificationCodeResponse getVerificationCode(String username) {
        GetVerificationCodeResponse response = null;
        try {
            String url = "http://api.example:8089/api/Beauty/GetVerificationCode";
            GetVerificationCodeRequest request = new GetVerificationCodeRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.deviceId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            request.setModel(DeviceInfo.deviceModel);
            // pkey carries DeviceInfo.macAddress, the same value that other requests send as md5.
            request.setPkey(DeviceInfo.macAddress);
            request.setUsername(username);
            
            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            response = gson.fromJson(json, GetVerificationCodeResponse.class);
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
    
    /**
     * Sends username and mcode, then copies username into a parsed reply so callers can read it
     * from the response. No state or status check is made.
     */
    public static LoginResponse login(String username, String mcode) {
        LoginResponse response = null;
        try {
            String url = "";
            LoginRequest request = new LoginRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.deviceId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            request.setModel(DeviceInfo.deviceModel);
            request.setPkey(DeviceInfo.macAddress);
            request.setUsername(username);
            request.setMcode(mcode);
            
            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            response = gson.fromJson(json, LoginResponse.class);
            // Guards against the null that Gson returns for an empty reply.
            if (response != null) {
            	response.setUsername(username);
            }
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
    
    /**
     * Fetches file info of kind ftype, sent as given. The parsed reply is returned unchecked, or
     * null on failure or an empty body.
     */
    public static GetWxOtherfileResponse getWxOtherfile(int ftype) {
        GetWxOtherfileResponse response = null;
        try {
            String url = "http://api.example:8089/api/Beauty/GetWxOtherfile";
            GetWxOtherfileRequest request = new GetWxOtherfileRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.deviceId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            request.setModel(DeviceInfo.deviceModel);
            request.setMd5(DeviceInfo.macAddress);
            request.setAppvercode(DeviceInfo.versionCode);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.osVersion);
            request.setFtype(ftype);
            
            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            response = gson.fromJson(json, GetWxOtherfileResponse.class);
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
    
    /**
     * Same request fields as getWxOtherfile, posted to the GetOtherfile path and parsed as
     * GetOtherfileResponse.
     */
    public static GetOtherfileResponse getOtherfile(int ftype) {
        GetOtherfileResponse response = null;
        try {
            String url = "http://api.example:8089/api/Beauty/GetOtherfile";
            GetOtherfileRequest request = new GetOtherfileRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.deviceId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            request.setModel(DeviceInfo.deviceModel);
            request.setMd5(DeviceInfo.macAddress);
            request.setAppvercode(DeviceInfo.versionCode);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.osVersion);
            request.setFtype(ftype);
            
            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            response = gson.fromJson(json, GetOtherfileResponse.class);
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
    
    /**
     * Sends only package, channel and version code. The reply is kept for status 0; otherwise the
     * result is null.
     */
    public static UpgradeResponse checkUpgrade(){
        UpgradeResponse response = null;
        try {
            String url = "";
            UpgradeRequest request = new UpgradeRequest();
            request.setPackageX(DeviceInfo.packageName);
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            // ver here is the app version code, whereas saveOrder and saveError put the Android id
            // in their ver field.
            request.setVer(DeviceInfo.versionCode);

            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            response = gson.fromJson(json, UpgradeResponse.class);
            if (response.getStatus() != 0) {
                return null;
            }
            return response;
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
    
    /**
     * Queries payment state for prepayId using the user's uid and token, and returns the parsed
     * reply without a status check.
     */
    public static GetIsPayResponse getIsPay(String uid,String token,String prepayId){
        GetIsPayResponse response = null;
        try {
            String url = "";
            GetIsPayRequest request = new GetIsPayRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            // The channel id is set as the raw string, so unlike most requests here, a non-numeric
            // channel does not abort this one.
            request.setChannelid(DeviceInfo.channelId);
            request.setUid(uid);
            request.setToken(token);
            request.setPrepayId(prepayId);
            request.setPkey(DeviceInfo.macAddress);
            request.setImei(DeviceInfo.imei);
            request.setAndroidid(DeviceInfo.androidId);
            request.setAndroidvername(DeviceInfo.osVersion);
            request.setBrand(DeviceInfo.brand);
            request.setModel(DeviceInfo.deviceModel);
            request.setUniqueid(DeviceInfo.deviceId);
            
            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            response = gson.fromJson(json, GetIsPayResponse.class);
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
    
    
    /**
     * Sends package, version, channel as a string, brand, model and OS version. The reply is
     * returned unchecked, or null on failure or an empty body.
     */
    public static GetSplashADResponse getSplashAd(){
        GetSplashADResponse response = null;
        try {
            String url = "http://api.example:8089/api/Beauty/GetNewSplashAD";
            GetSplashADRequest request = new GetSplashADRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setChanleid(DeviceInfo.channelId);
            request.setBrand(DeviceInfo.brand);
            request.setModel(DeviceInfo.deviceModel);
            request.setSvername(DeviceInfo.osVersion);
            
            Gson gson = new Gson();
            String postData = gson.toJson(request);
            String json = HttpUtil.post(url, postData);
            response = gson.fromJson(json, GetSplashADResponse.class);
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return response;
    }
    
    /**
     * Posts an empty body with brand and model in the query, then reads the state and params
     * fields by decoded key names. It returns params only when the state is 0 and params is
     * non-empty. Every other outcome yields an empty string, including a missing key, since
     * JSONObject getters throw on absent keys.
     */
    public static String getFParams(){
        try {
            // URLEncoder.encode without a charset uses the platform default encoding.
            String url = String.format("http://api.example:8089/api/Beauty/GetFParams?brand=%s&model=%s",
                    URLEncoder.encode(DeviceInfo.brand), URLEncoder.encode(DeviceInfo.deviceModel));
            
            String json = HttpUtil.post(url, "");
            JSONObject object = new JSONObject(json);
            // getInt throws JSONException if the key is absent or not numeric, which ends in the
            // empty-string return.
            int state = object.getInt(KeyDecoder.decode(""));
            if (state == 0) {
                // The params key name comes from SaveExceptionRequest.decodeKey rather than from
                // KeyDecoder.
                String params = object.getString(SaveExceptionRequest.decodeKey(""));
                if (!params.isEmpty()) {
                    return params;
                }
            }
        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return "";
    }
    
    
    /**
     * Returns content on state 0. Content equal to the marker from SaveExceptionRequest.decodeKey
     * is mapped to an empty string. Any other state or any failure returns null, so callers can
     * tell no data apart from an empty value.
     */
    public static String getKfInfo(){
        try {
            String url = String.format("http://api.example:8089/api/Beauty/GetKfInfo?packagename=%s",
                    DeviceInfo.packageName);

            String json = HttpUtil.post(url, "");
            JSONObject object = new JSONObject(json);
            int state = object.getInt(KeyDecoder.decode(""));
            if (state == 0) {
                // content is read under a literal key, unlike the decoded state key.
                String result = object.getString("content");
                if (result != null && result.equals(SaveExceptionRequest.decodeKey(""))) {
                    result = "";
                }
                return result;
            }

        } catch (Exception e) {
            if (DebugFlags.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Reports an error of the given type and message. The fields match saveOrder, except that the
     * OS version goes into androidvercode and brand is not sent. The reply is kept only when
     * getState() is 0.
     */
    public static ChanelMessageResponse saveError(int type, String errorMsg){
    	ChanelMessageResponse response = null;
    	 try {
             String url = "http://api.example:8089/api/Beauty/SaveError";
             SaveExceptionRequest request = new SaveExceptionRequest();
             request.setPackageX(DeviceInfo.packageName);
             request.setUniqueid(DeviceInfo.deviceId);
             request.setImei(DeviceInfo.imei);
             request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
             request.setVer(DeviceInfo.androidId);
             request.setModel(DeviceInfo.deviceModel);
             request.setType(type);
             request.setMachinemac("");
             request.setMd5(DeviceInfo.macAddress);
             request.setAppvercode(DeviceInfo.versionCode);
             request.setAndroidvercode(DeviceInfo.osVersion);
             request.setErrormsg(errorMsg);

             Gson gson = new Gson();
             String postData = gson.toJson(request);
             String json = HttpUtil.post(url, postData);
             response = gson.fromJson(json, ChanelMessageResponse.class);
             if (response.getState() != 0) {
                 return null;
             }
             return response;
         } catch (Exception e) {
             if (DebugFlags.debug) {
                 e.printStackTrace();
             }
         }
         return response;
    }
	
	/**
	 * Builds the order-info body for getNewOrderInfo without lowercasing. If building fails
	 * outside the backup block it returns an empty string, which the caller then posts as the
	 * body.
	 */
	private static String buildOrderInfoJson() {
        try {
            OrderInfoRequest request = new OrderInfoRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.deviceId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channelId));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.deviceModel);
            request.setMd5(DeviceInfo.macAddress);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.osVersion);
            
            if (AppConfig.backupEnabled) {
                try {
                    PayData payData = PayDataManager.loadPayData();
                    if (payData != null) {
                        request.setBakid(payData.uniqueId);
                        // Price types 1 and 4 report baktime -1, and other types report the stored
                        // pay time.
                        if (payData.priceType == 1 || payData.priceType == 4) {
                            request.setBaktime(-1L);
                        } else {
                            request.setBaktime(payData.payTime);
                        }
                        OrderInfoResponse orderInfoData = DataCache.getOrderInfo(AppContext.getInstance().getContext());
                        // isf defaults to 0 and stays 0 without cached order info or when
                        // OrderPayStatus.isSyncStale() is true.
                        boolean isF = false;
                        if (null != orderInfoData && !OrderPayStatus.isSyncStale()) {
                            int priceType = orderInfoData.getPricetype();
                            // For a stored type of 1 or 4, isf is 1 only when the cached type is
                            // neither 1 nor 4.
                            if (payData.priceType == 1 || payData.priceType == 4) {
                                isF = priceType != 1
                                        && priceType != 4;
                            } else {
                                // For other stored types, isf is 1 when the cached type is 1 or 4,
                                // or when payTime exceeds the cached end time by more than
                                // 86,400,000 ms. For example, payTime 100,000,000 and endtime
                                // 10,000,000 differ by 90,000,000, which sets isf.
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
                    // A failure here is only printed, and the body is still built from the fields
                    // already set.
                    e.printStackTrace();
                }

            } else {
                // With backup off, bakid, baktime and isf are sent as empty, 0 and 0.
                request.setBakid("");
                request.setBaktime(0L);
                request.setIsf(0);
            }
            
            Gson gson = new Gson();
            String json = gson.toJson(request);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
	
	 // XORs characters from the end, alternating between the two masks
	 public static String xorDecode(Object obj) {
	        // Same scheme as ApiParams.xorDecode but with the masks '?' and 'T', so the two
	        // methods are not interchangeable on the same input.
	        String src = (String) obj;
	        int len = src.length();
	        char[] chars = new char[len];
	        
	        char mask1 = '?';
	        char mask2 = 'T';        
	        
	        int i = len - 1;
	        while (i >= 0) {
	            chars[i] = (char) (src.charAt(i) ^ mask1);
	            i--;
	            if (i < 0) {
	                break;
	            }
	            chars[i] = (char) (src.charAt(i) ^ mask2);
	            i--;
	        }
	        return new String(chars);
	    }
}
