/*
 * Holds only public fields; nothing here checks or converts them, so callers fill them in and read
 * them directly.
 */
package com.eldevan.common.account;

/**
 * One consume or recharge record of an account.
 */
public class ConsumeModel {
	/** The record's id on the server. */
	public long serverpk;
	public String product_id;
	public String productName;
	public int product_type;
	public int productPrice;
	public String time;
	public String userJid;
}
