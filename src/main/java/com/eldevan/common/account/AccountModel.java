/*
 * Holds one account's profile, third-party login data and session id as public mutable fields, and
 * derives a membership tier from a spending total. setLevel writes both expendamount and
 * memberShipLev together, so the two stay consistent when it is the only writer.
 */
package com.eldevan.common.account;

public class AccountModel{
	public static final int COMMON_MEMBER = 0;
    public static final int PLATINUM_MEMBER = 1;
    //白金会员
    public static final int PLATINUM_MEMBER_MONEY = 160;
    //钻石会员
    public static final int DIAMOND_MEMBER=3;
    public static final int DIAMOND_MEMBER_MONEY=1999;
    //黄金会员
    public static final int GOLD_MEMBER=2;
    public static final int GOLD_MEMBER_MONEY=999;
	public int age;

	public int care_jid;

	public long created;

	public int dou_amount;

	public String email;

	public int expendamount;

	public int gender;

	public float height;

	public int icon=-1;

	public String idcard;

	public String mobile;

	public String nickname;

	public String password;


	public long updated;

	public String user_jid;

	public float weight;
	public String iconUrl;

	public static final int TYPE_ACCOUNT_NEW = 10;
	public static final int TYPE_ACCOUNT_LOGIN=11;
	public int user_type = -1;
	public String third_id;
	public String third_key;
	public String sessionId;
	public String bindstate;
	
	public long birthday;
	public String getDisplayName(){
		// Falls back to user_jid when nickname is null or empty.
		return (nickname != null && nickname.length() > 0) ? nickname : user_jid;
	}
	public int memberShipLev=COMMON_MEMBER;
	/**
	 * Maps a spent amount to a tier using the *_MONEY thresholds: below 160 is COMMON, 160 to 998
	 * PLATINUM, 999 to 1998 GOLD, and 1999 or more DIAMOND. For example, 999 gives GOLD (2), 2000
	 * gives DIAMOND (3) and a negative amount gives COMMON (0).
	 */
	public int setLevel(int membershiplevel)
	{
		int level=COMMON_MEMBER;
		if(membershiplevel>=PLATINUM_MEMBER_MONEY&&membershiplevel<GOLD_MEMBER_MONEY)
		{
			level=PLATINUM_MEMBER;
		}else if(membershiplevel>=GOLD_MEMBER_MONEY&&membershiplevel<DIAMOND_MEMBER_MONEY)
		{
			level=GOLD_MEMBER;
		}else if(membershiplevel>=DIAMOND_MEMBER_MONEY)
		{
			level=DIAMOND_MEMBER;
		}
		expendamount=membershiplevel;
		memberShipLev=level;
		return level;
	}
	
}
