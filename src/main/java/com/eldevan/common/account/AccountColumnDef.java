/*
 * Column names for three local tables: the user account, its consumption records and the list of
 * bound family accounts. Each constant is the literal column string, and the account section also
 * includes server-side profile fields such as sessionId and dou_amount.
 */
package com.eldevan.common.account;

public final class AccountColumnDef {

	/**
	 * Primary key column name shared by the tables.
	 */
	public static final String _ID = "_id"; // ID字段定义

	/** 账号表相关定义 */
	public static String C_ACCOUNT_USERJID = "user_jid";
	/**
	 * Column strings are stored exactly as written, so renaming any value changes the schema used
	 * for every query that refers to it.
	 */
	public static String C_ACCOUNT_PWD = "password";
	public static String C_ACCOUNT_NICKNAME = "nickname";
	public static String C_ACCOUNT_USER_ICON = "icon";
	public static String C_ACCOUNT_GENDER = "gender";
	public static String C_ACCOUNT_CAREJID = "care_jid";
	public static String C_ACCOUNT_AGE = "age";
	public static String C_ACCOUNT_HEIGHT = "height";
	public static String C_ACCOUNT_WEIGHT = "weight";
	public static String C_ACCOUNT_BIRTH = "birthday";
	public static String C_ACCOUNT_IDCARD = "idcard";
	public static String C_ACCOUNT_MOBILE = "mobile";
	public static String C_ACCOUNT_EMAIL = "email";
	public static String C_ACCOUNT_CREATED = "created";
	public static String C_ACCOUNT_UPDATE = "updated";
	public static String C_ACCOUNT_SESSIONID = "sessionId";
	public static String C_ACCOUNT_BINDSTATE = "bindstate";
	public static String C_ACCOUNT_USER_TYPE = "user_type";
	public static String C_ACCOUNT_DOU_AMOUNT = "dou_amount";
	public static String C_ACCOUNT_MEMBERSHIPLEV = "memberShipLev";
	public static String C_ACCOUNT_EXPENDAMOUNT = "expendamount";
	public static String C_ACCOUNT_ICON_URL = "iconUrl";
	public static String C_ACCOUNT_THIRD_ID = "third_id";
	public static String C_ACCOUNT_THIRD_KEY = "third_key";

	/** 消费记录表相关定义 */
	public static String C_CONSUME_ID = "consume_id";
	/**
	 * Uses consume_ujid rather than user_jid, so consume rows link to an account by value, not by
	 * the same column name.
	 */
	public static String C_CONSUME_USERJID = "consume_ujid";
	public static String C_CONSUME_TYPE = "consume_type";
	public static String C_CONSUME_PRODUCT_ID = "consume_product_id";
	public static String C_CONSUME_PRODUCT_NAME = "consume_product_name";
	public static String C_CONSUME_TIME = "consume_time";
	/**
	 * The field says PRICE but the stored column is consume_money.
	 */
	public static String C_CONSUME_PRODUCT_PRICE = "consume_money";

	/** 亲情账户列表表相关定义 */
	public static String C_FAMILY_ID = "server_id";
	public static String C_FAMILY_USERJID = "userjid";
	public static String C_FAMILY_WEIXINID = "weixinid";
	public static String C_FAMILY_BIND_TYPE = "bindType";
	public static String C_FAMILY_POSITIVE_TYPE = "positive";
	public static String C_FAMILY_BIND_STATUS = "bindStatus";
	public static String C_FAMILY_PEER_NAME = "peer_nickname";
	public static String C_FAMILY_BIND_DATE = "date";
	/**
	 * The peer icon column is named iconResLocal.
	 */
	public static String C_FAMILY_PEER_ICON = "iconResLocal";

}
