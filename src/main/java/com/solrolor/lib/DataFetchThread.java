/*
 * Background worker that refreshes server data into DataCache and reports to a Handler with
 * MSG_START first and MSG_FINISH last. run fetches order info, as a logged-in user when login is
 * enabled and a live session is cached, else anonymously, and writes a default order when nothing
 * was fetched. Unless skipExtras is set it then refreshes channel info, channel message, splash ad
 * and customer-service info. Static timestamps shared by all instances limit each group of
 * requests to once a minute per process, and stopFetch changes the order loop's retry pacing.
 */
package com.solrolor.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.LoginRequest;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.TextDecoder;

public class DataFetchThread extends Thread {

	private Context context;
	private Handler handler;
	private boolean forceFetch;
	private boolean skipExtras; // 全部跳过，只取订单信息
	public static final int MSG_START = 0;
	public static final int MSG_UPDATE = 1;
	public static final int MSG_FINISH = 2;
	/**
	 * Set from another thread by stopFetch and read between attempts in run.
	 */
	private boolean stopRequested = false;

	
	/**
	 * 1 * 3600 * 1000 = 3,600,000 ms, one hour.
	 */
	private int infoCheckInterval = 1 * 3600 * 1000;// 多久检查一次信息
	
	private int upgradeCheckInterval = 1 * 3600 * 1000;// 多久检查一次升级

	public DataFetchThread(Context context, Handler handler, boolean forceFetch) {
		this.context = context;
		this.handler = handler;
		this.forceFetch = forceFetch;
	}

	public DataFetchThread(Context context, Handler handler, boolean forceFetch, boolean skipExtras) {
		this.context = context;
		this.handler = handler;
		this.forceFetch = forceFetch;
		this.skipExtras = skipExtras;
	}

	/**
	 * Static, so every instance in the process shares them; they start at 0, so the first check in
	 * a process always passes hasElapsed.
	 */
	private static long lastOrderFetchTime = 0;
	private static long lastChannelFetchTime = 0;

	/**
	 * Example: timeValue 0 always exceeds a 60,000 threshold; a value set 30 seconds ago gives
	 * 30,000, not elapsed.
	 */
	private boolean hasElapsed(long timeValue, long threshold) {
		long diff = System.currentTimeMillis() - timeValue;
		return diff > threshold;
	}

	private static long lastMessageFetchTime = 0;

	/**
	 * forceFetch bypasses the hourly upgrade throttle.
	 */
	private boolean shouldCheckUpgrade() {
		if (forceFetch) {

			return true;
		}
		if (DataCache.isUpgradeCheckExpired(context, upgradeCheckInterval)) {
			return true;
		}
		return false;
	}

	private boolean shouldCheckInfo() {
		if (DataCache.isInfoCheckExpired(context, infoCheckInterval)) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when any order is already cached, so it never overwrites fetched data.
	 */
	private void addDefaultOrder() {
		if (DataCache.getOrderInfo(context) != null) {
			return;
		}
		OrderInfoResponse order = new OrderInfoResponse();
		order.setStatus(0);
		order.setPaytype(3);
		order.setEnddate(TextDecoder.decodeText(""));
		order.setIsFree(1);
		order.setMfday(-1);
		order.setIsf(0);

		List<OrderInfoResponse.PayinfoBean> payinfo = new ArrayList<OrderInfoResponse.PayinfoBean>();

		OrderInfoResponse.PayinfoBean pay = new OrderInfoResponse.PayinfoBean(
				LoginRequest.decodeText(""), 1,
				TextDecoder.decodeText(""), 2, 30);
		payinfo.add(pay);
		pay = new OrderInfoResponse.PayinfoBean(LoginRequest.decodeText(""), 2,
				TextDecoder.decodeText(""), 3, 3);
		payinfo.add(pay);
		pay = new OrderInfoResponse.PayinfoBean(LoginRequest.decodeText(""), 3,
				TextDecoder.decodeText(""), 5, 10);
		payinfo.add(pay);
		order.setPayinfo(payinfo);

		// saveOrderInfo turns mfday -1 into an endtime one second before now.
		DataCache.saveOrderInfo(context, order);
		DataCache.markInfoChecked(context);
	}

	/**
	 * The outer try covers only the order loop; channel and other requests below run outside it.
	 */
	public void run() {
		sendMessage(DataFetchThread.MSG_START, "");
		try {
			int attempts = 0;
			int finish = 0;
			// Runs at most five times, and only while in skipExtras mode, after stopFetch, or when
			// a minute has passed since the last successful order fetch; otherwise finish stays 0.
			while (attempts < 5 && (skipExtras || stopRequested|| hasElapsed(lastOrderFetchTime, 60 * 1000))) {
				OrderInfoResponse info = null;
				boolean isLogin = false;
				LoginResponse login;
				if (AppConfig.loginEnabled) {
					login = DataCache.getLogin(context);
					if (login != null && login.isAlive()) {
						isLogin = true;
						info = BeautyApi.getOrderInfoAppUser(login.getUid(), login.getToken());
					}
				}
				if (!isLogin) {
					info = BeautyApi.getNewOrderInfo();
				}
				// Status 0 marks a usable response; anything else leaves finish at 0 and may lead
				// to the default order.
				if (info != null && info.getStatus() == 0) {
					if (AppConfig.loginEnabled) {
						// When the server reports islogin 1, the cached session is cleared so
						// later runs fetch anonymously.
						if (info.getIslogin() == 1) {
							DataCache.clearLogin(context);
						}
					}
					DataCache.saveOrderInfo(context, info);
					DataCache.markInfoChecked(context);

					// Pay state is reset only for anonymous fetches.
					if (!AppConfig.loginEnabled || isLogin == false) {
					    PayDataManager.setPayState(0);
					}

					lastOrderFetchTime = System.currentTimeMillis();
					finish = 1;

				}
				// In the default mode one attempt is made; only skipExtras or a stop request keeps
				// the loop going.
				if (!skipExtras && !stopRequested) {
					break;
				}
				// After stopFetch the loop exits as soon as an order was fetched, otherwise it
				// polls every 500 ms; in skipExtras mode it waits 6 seconds between attempts.
				if (stopRequested) {
					if(finish !=0)// 如果已拿到数据就不等
						break;
					Thread.sleep(500);
				} else {
					Thread.sleep(6* 1000);
				}
				attempts++;
			}
			// 没拿到订单信息时写入默认订单
			if (finish == 0 && !skipExtras) {
				// Also reached when the one-minute throttle skipped the loop; then a cached order
				// usually exists and addDefaultOrder returns at once.
				addDefaultOrder();
			}
			
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		
		// skipExtras mode ends here, so only order data is refreshed.
		if (skipExtras) {
			sendMessage(DataFetchThread.MSG_FINISH, "");
			return;
		}
		
		if (hasElapsed(lastChannelFetchTime, 60 * 1000)) {
			ChannelInfoResponse infoResult = BeautyApi.getChannelInfo();
			if (infoResult != null) {
				DataCache.saveChannelInfo(context, infoResult);
				// The timestamp moves only on success, so a failed channel request is retried on
				// the next run; message and splash requests share this throttle.
				lastChannelFetchTime = System.currentTimeMillis();
			}
			// getMessage
			ChanelMessageResponse messageInfo = BeautyApi.getChannelMessage();
			if (messageInfo != null) {
				DataCache.saveMessageInfo(context, messageInfo);
			}
			GetSplashADResponse result = BeautyApi.getSplashAd();
			if (result != null) {
				// flagA only ever moves from false to true here, the first time a splash response
				// reports isad 0.
				if(!AppConfig.flagA){
					if(result.getIsad() == 0){
						AppConfig.flagA = true;
					}
				}
				DataCache.saveSplashAd(context, result);

			}

		}
		
			// Kept in its own try so a failure here still lets MSG_FINISH be sent.
			try{
				// getKfInfo
				if (hasElapsed(lastMessageFetchTime, 60 * 1000)) {
				    String wx = BeautyApi.getKfInfo();
				    if (wx != null) {
					   DataCache.saveKfInfo(context, wx);
					  lastMessageFetchTime = System.currentTimeMillis();
				    }
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		    
		
		sendMessage(DataFetchThread.MSG_FINISH,"");

	}

	public void stopFetch() {
		this.stopRequested = true;
	}

	/**
	 * Silently does nothing when no handler was given; every send in run passes "" as obj.
	 */
	public void sendMessage(int flag, Object obj) {
		if (handler == null)
			return;
		Message msg = new Message();
		msg.what = flag;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
