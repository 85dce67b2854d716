/*
 * Background thread that either requests a verification code or logs in, and reports progress to a
 * Handler as message codes. The code path sends 0, then 1 with the server text on failure, or 4,
 * then 3 for each second from 60 down to 1, then 2. The login path sends 0, then 1 on failure, or
 * saves the account to DataCache and sends 2. Setting cancelled suppresses all later messages and
 * ends the countdown.
 */
package com.solrolor.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrolor.lib.bean.GetVerificationCodeResponse;
import com.solrolor.lib.bean.LoginResponse;

public class LoginTask extends Thread {

	private Context context;
	private Handler handler;
	private boolean getCode;
	private String user;
	private String codeOrPwd;
	public boolean cancelled = false;

	public LoginTask(Context context, Handler handler, boolean getCode, String user, String codeOrPwd) {
		this.context = context;
		this.handler = handler;
		this.getCode = getCode;
		this.user = user;
		this.codeOrPwd = codeOrPwd;
	}

	public static String decode(Object obj) {
		return (String) obj;
	}

	public void run() {
		sendMessage(0, "");
		if (getCode) {
			GetVerificationCodeResponse response = BeautyApi.getVerificationCode(user);
			// A null response or any nonzero state counts as failure; the message falls back to ""
			// when absent.
			if (response == null || response.getState() != 0) {
				sendMessage(1, response == null || response.getMsg() == null ? "" : response.getMsg());
				return;
			}
			sendMessage(4, "");
			try {
				// Counts 60 down to 1, sleeping one second after each tick, and checks cancelled
				// on every pass.
				for (int i = 60; i > 0 && !cancelled; i--) {
					sendMessage(3, String.valueOf(i));
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!cancelled) {
				sendMessage(2, "");
			}
		} else {
			LoginResponse response = BeautyApi.login(user, codeOrPwd);
			if (response == null || !response.isAlive()) {
				sendMessage(1, response == null || response.getMsg() == null ? "" : response.getMsg());
				return;
			}
			DataCache.saveAccount(context, response);
			sendMessage(2, "");
		}
	}

	private void sendMessage(int what, Object obj) {
		// Checked before each send, so after cancel nothing reaches the handler.
		if (handler == null || cancelled)
			return;
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
