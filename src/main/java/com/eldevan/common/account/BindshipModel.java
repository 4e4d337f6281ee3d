/*
 * Describes one bind relationship as a Serializable record with a fixed serialVersionUID; bindType
 * decides which id field getUserJid reports.
 */
package com.eldevan.common.account;

import java.io.Serializable;

public class BindshipModel implements Serializable {
	private static final long serialVersionUID = 1198017577129549289L;
	
	public static final int BINDSTATUS_DISAGREE = 0;
	public static final int BINDSTATUS_AGREE = 1;
	
	public static final int ACTION_POSITIVE=1;
	public static final int ACTION_NEGATIVE=2;
	
	public static final int BINDTYPE_RUYIUSER = 2;
	public static final int BINDTYPE_WEXIN = 1;

	public int _id;
	public String userJid;
	public int bindUserJidOrWexinId = -1;
	public String peer_nickname;
	public int iconResLocal = -1;
	public String binddate;
	public boolean isChoice = false;
	public int unreadMsgCount = 0;
	public long serverId;
	public String latestMsgContent;
	public String latestMsgDate;
	public int bindType = BINDTYPE_RUYIUSER;
	public int positive = 0;
	public int bindStatus;

	/**
	 * For BINDTYPE_RUYIUSER, the default type, it returns userJid. Any other type returns
	 * bindUserJidOrWexinId as text, which is "-1" if that field was never set.
	 */
	public String getUserJid() {
		if (bindType == BINDTYPE_RUYIUSER) {
			return userJid;
		} else {
			return String.valueOf(bindUserJidOrWexinId);
		}
	}
}
