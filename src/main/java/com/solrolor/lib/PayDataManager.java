package com.solrolor.lib;

import com.google.gson.Gson;

import unnamed.FileStorage;

/** Keeps the purchase backup as JSON in external storage, so it outlives a reinstall. */
public class PayDataManager {

	public static final String PAY_FILE_NAME = ".beautypay";

	/** The backup, or null when there is none. */
	public static PayData loadPayData() {
		String json = FileStorage.readFile(PAY_FILE_NAME);
		if (json == null || json.isEmpty()) {
			return null;
		}
		return new Gson().fromJson(json, PayData.class);
	}

	/** Sets the backup's price type (0: none), keeping its id and time. */
	public static void setPayState(int state) {
		PayData data = loadPayData();
		if (data != null) {
			data.priceType = state;
			FileStorage.writeFile(new Gson().toJson(data), PAY_FILE_NAME);
		}
	}
}
