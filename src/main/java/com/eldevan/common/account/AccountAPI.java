/*
 * Central list of server endpoints and request keys for the account, app store, download and
 * advertisement APIs. All absolute URLs are built once, when the class initializes, from the host
 * returned by URLConfig.getServer(). Constants holding only a path such as "Mobile/Account/login"
 * include no host, so callers must prepend URL_ROOT. The trailing ACCOUNT_KEY_* style constants
 * are parameter names rather than paths.
 */
package com.eldevan.common.account;

import com.eldevan.common.constants.URLConfig;

public class AccountAPI {

	/**
	 * Read once during static initialization, so every URL below is fixed to the host configured
	 * at that moment.
	 */
	private static final String URL_SUPER_ROOT = URLConfig.getServer();

	/**
	 * PHP front controller root. Relative action paths get appended after its trailing slash.
	 */
	public static final String URL_ROOT = URL_SUPER_ROOT + "/index.php/";
	public static final String URL_ROOT_DOWN = URL_SUPER_ROOT
			+ "/Public/uploads/";
	/**
	 * The three download URLs differ only in the ptype value, and the resource path is appended
	 * directly after url=.
	 */
	public static final String URL_APK_DOWN = URL_ROOT
			+ "mobile/Download/get?ptype=2&url=";
	public static final String URL_WALLPAPER_DOWN = URL_ROOT
			+ "mobile/Download/get?ptype=4&url=";
	public static final String URL_THEME_DOWN = URL_ROOT
			+ "mobile/Download/get?ptype=3&url=";

	/**
	 * Unlike APP_CATEGORY_CHILD and APP_SEARCH, these two are relative and need URL_ROOT
	 * prepended.
	 */
	public static final String APP_CATEGORY = "Mobile/Apk/getCategory";
	public static final String APP_RECOMMENDED = "Mobile/Apk/getRecommend";
	/**
	 * The category id is concatenated onto the end as the catid query value.
	 */
	public static final String APP_CATEGORY_CHILD = URL_ROOT
			+ "Mobile/Apk/getApk?catid=";
	public static final String APP_SEARCH = URL_ROOT + "Mobile/Apk/searchApk";

	public static final String AD_URL = URL_ROOT
			+ "Mobile/Advertisement/getAdv";
	
	public static final String NEW_AD_URL = URL_ROOT
			+ "Mobile/Advertisement/getAdv2";

	/**
	 * The account actions from here on are relative paths, and the path casing varies between
	 * Account and account.
	 */
	public static final String ACCOUNT_THIRDPARTY_REG = "Mobile/Account/thirdPartyReg";

	public static final String ACCOUNT_REMOVE_CONSUME_RECORD = "Mobile/Account/removeConsumeRecord";

	public static final String ACCOUNT_SETACCOUNTINFO = "Mobile/Account/setAccountInfo";

	public static final String ACCOUNT_CHANGE_PWD = "Mobile/Account/setPassword";
	public static final String ACCOUNT_REPLY_ACCOUNT_BINDSTATE = "Mobile/Account/setBindStatus";
	public static final String ACCOUNT_CONSUME_LIST = "Mobile/Account/getConsumReco";
	public static final String ACCOUNT_VERIFY4PWD = "Mobile/Account/verifyInfo4GetPassword";
	public static final String ACCOUNT_CONSUME_DELETE = "Mobile/account/removeConsumeRecord";
	public static final String ACCOUNT_MEMBER_RECHARGE = "Mobile/account/recharge";
	public static final String ACCOUNT_RECHARGE_LIST = "Mobile/Account/getRechargeList";
	public static final String ACCOUNT_UNBIND = "Mobile/account/cancelBind";
	public static final String ACCOUNT_REG_IMEI_MAC_WITH_NO_MOBILE = "Mobile/Account/registerAccount";
	public static final String ACCOUNT_SET_BIND = "Mobile/Account/setBind";
	public static final String ACCOUNT_GETBINDLIST = "Mobile/account/getChildBindInfo";
	public static final String ACCOUNT_LOGIN = "Mobile/Account/login";
	public static final String ACCOUNT_REG_IMEI_MAC = "Mobile/Account/regAccoInfo";
	public static final String ACCOUNT_SEARCH = "Mobile/account/searchAccount";
	public static final String ACCOUNT_MEMBER_ACTIVATE = "Mobile/ActiveCode/ActiveCode";
	public static final String ACCOUNT_GET_SECURE_TOKEN = "Mobile/ProductBuy/getSecretoken";
	public static final String ACCOUNT_CHARGE = "Mobile/ProductBuy/changeMoney";

	public static final String ACCOUNT_GET_PWD_BY_THIRDPARTY = "Mobile/Account/getPwdByThirdParty";
	public static final String ACCOUNT_BIND_THIRD_ACCOUNT = "Mobile/Account/thirdPartyBind";

	public static final String ACCOUNT_REPLY_WEIXIN_BINDSTATE = "Mobile/Weixin/deleteOrAgreeBindObj";
	public static final String ACCOUNT_REPORT_PHONESTATUS = "Mobile/Weixin/setPhoneInfo";

	/**
	 * Parameter names used in requests, not paths.
	 */
	public static final String ACCOUNT_KEY_USERJID = "userjid";
	public static final String ACCOUNT_KEY_CLIENTID = "clientId";
	public static final String ACCOUNT_KEY_PASSWORD = "password";
	public static final String ACCOUNT_KEY_NICKNAME = "nickname";
	public static final String ACCOUNT_ACODE = "acode";
	public static final String ACCOUNT_MONEY = "money";
	public static final String PHONE_IMEI = "imei";
	
}
