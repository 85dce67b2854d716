package com.solrolor.lib;

/** Local backup of a purchase. */
public class PayData {

	public String uniqueId;
	public int priceType;
	public long payTime;
}
