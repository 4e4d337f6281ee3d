/*
 * Checks that MsgHttpUtility.sendMessage refuses to send without a logged-in account or without a
 * network, and otherwise posts the message to the test server. It also checks that MsgModel keeps
 * every field through a Parcel round trip. AccountTests.reset and login prepare the account the
 * sender reads. The post arrives later, so the test polls the server's message list for the
 * receiver until it holds one entry.
 */
package com.eldevan.common.msgloop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;

import com.eldevan.common.account.AccountModel;
import com.eldevan.common.account.AccountTests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Posting messages, and the message model. */
@RunWith(RobolectricTestRunner.class)
public class MsgHttpUtilityTest {

	@Test
	public void sendsOnlyWithNetworkAndAccount() throws Exception {
		Context app = AccountTests.reset();
		MsgHttpUtility msg = MsgHttpUtility.getInstance(app);
		// With no account logged in the result is -2, and nothing is sent.
		assertEquals(-2, msg.sendMessage(MsgModel.ACTION_LAUNCHER_CHAT, "10001", "10002", "hi"));

		AccountModel me = AccountTests.login(app, "me");
		// A result of 1 only means the send was started, which is why the test waits for the
		// message to show up at the server.
		assertEquals(1, msg.sendMessage(MsgModel.ACTION_LAUNCHER_CHAT, me.user_jid, "10099", "hi"));
		AccountTests.await(() -> AccountTests.messagesTo(app, "10099").length() == 1);
		JSONObject sent = AccountTests.messagesTo(app, "10099").getJSONObject(0);
		// ACTION_LAUNCHER_CHAT arrives as action 1901, with the sender and the text unchanged.
		assertEquals(me.user_jid + ":1901:hi", sent.getString("sender") + ":" + sent.getInt("action") + ":" + sent.getString("message"));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Without an active network the result is -1, even while an account is logged in.
		assertEquals(-1, msg.sendMessage(MsgModel.ACTION_LAUNCHER_CHAT, me.user_jid, "10099", "hi"));
	}

	@Test
	public void modelSurvivesAParcel() {
		MsgModel m = new MsgModel();
		m.sender = "10001";
		m.receiver = "10002";
		m.action = MsgModel.ACTION_LAUNCHER_MISS_YOU_REPLY;
		m.action_type = MsgModel.ACTION_LAUNCHER;
		m.id = 5;
		m.content = "miss you";
		m.ptype = 2;
		m.pid = 3;
		m.status = MsgModel.STATUS_HANDLE;
		m.date = "2024-01-02 03:04:05";
		m.sender_nickname = "Ann";
		m.receiver_nickname = "Bob";
		// The read position has to go back to 0 before createFromParcel, otherwise reading would
		// start after the data just written.
		Parcel p = Parcel.obtain();
		m.writeToParcel(p, 0);
		p.setDataPosition(0);
		MsgModel back = MsgModel.CREATOR.createFromParcel(p);
		p.recycle();
		// The expected string fixes all twelve fields in order; 1004, 1000 and 1 are the values of
		// ACTION_LAUNCHER_MISS_YOU_REPLY, ACTION_LAUNCHER and STATUS_HANDLE.
		assertEquals("10001 10002 1004 1000 5 miss you 2 3 1 2024-01-02 03:04:05 Ann Bob",
				back.sender + " " + back.receiver + " " + back.action + " " + back.getActionType() + " " + back.id + " "
						+ back.content + " " + back.ptype + " " + back.pid + " " + back.status + " " + back.date + " "
						+ back.sender_nickname + " " + back.receiver_nickname);
		assertEquals(MsgModel.ACTION_LAUNCHER, back.getActionTypeByAction());
		// MISS_YOU_REPLY gives MISS_YOU as its sub type, whereas PARENTSTREET_THEME gives itself.
		assertEquals(MsgModel.ACTION_LAUNCHER_MISS_YOU, back.getActionSubTypeByAction());
		back.action = MsgModel.ACTION_PARENTSTREET_THEME;
		assertEquals(MsgModel.ACTION_PARENTSTREET_THEME, back.getActionSubTypeByAction());
	}
}
