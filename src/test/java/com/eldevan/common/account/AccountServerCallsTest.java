/*
 * Drives AccountController and AccountHttp against the test server to check the result codes of
 * registration, login, search, binding, account settings, dou spending, recharge and activation.
 * Each test starts with a reset server, a fresh controller singleton and the childend provider, so
 * accounts created in one test never reach another. Most calls need a stored session: a test logs
 * in first, then checks which code each call gives for a good session, a stale one and no account
 * at all. A server that stops replying must turn every call into E_OTHER.
 */
package com.eldevan.common.account;

import static com.eldevan.common.account.AccountController.E_EXIST;
import static com.eldevan.common.account.AccountController.E_OTHER;
import static com.eldevan.common.account.AccountController.E_SESSION_INVALID;
import static com.eldevan.common.account.AccountController.E_SUCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.eldevan.stub.StubServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server calls of AccountController and AccountHttp, on success and on failure. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerCallsTest {
	private Context app;
	private AccountController ctrl;

	@Before
	public void setUp() throws Exception {
		// reset() must come before getInstance, or the controller would still hold the previous
		// test's context.
		app = AccountTests.reset();
		AccountTests.installChildend(app);
		ctrl = AccountController.getInstance(app);
	}

	@Test
	public void registrationLoginSearchAndThirdParty() throws Exception {
		// Registering with a mobile number starts the account with 100 dou.
		AccountModel withMobile = ctrl.regImei2Server(app, "13800000000", "imei-1", "", "", "app");
		assertEquals(100, withMobile.dou_amount);
		// The same mobile number on another device is refused, and the method answers null rather
		// than an empty model.
		assertNull(ctrl.regImei2Server(app, "13800000000", "imei-2", "", "", "app"));
		// Without a mobile number, the first registration of an IMEI creates an account and the
		// second one logs in to it. The jid plus the password are compared so that both must match
		// at once.
		AccountModel fresh = ctrl.regImei2ServerWithNoMobile(app, "imei-3", "", "", "app");
		assertEquals(AccountModel.TYPE_ACCOUNT_NEW, fresh.user_type);
		AccountModel known = ctrl.regImei2ServerWithNoMobile(app, "imei-3", "", "", "app");
		assertEquals(AccountModel.TYPE_ACCOUNT_LOGIN, known.user_type);
		assertEquals(fresh.user_jid + fresh.password, known.user_jid + known.password);
		// A wrong password fails with E_OTHER and stores no login.
		assertEquals(E_OTHER, ctrl.loginServer(app, fresh.user_jid, "wrong", ""));
		assertFalse(ctrl.isLogin(app));

		// An account with no nickname is found with its jid as the nickname, and its icon equals
		// the jid's last digit: a jid ending in 7 gives icon 7.
		AccountModel found = ctrl.searchUser(app, fresh.user_jid);
		assertEquals(fresh.user_jid, found.nickname);
		assertEquals(fresh.user_jid.charAt(fresh.user_jid.length() - 1) - '0', found.icon);
		// An unknown jid yields a model with an empty user_jid rather than null.
		assertEquals("", ctrl.searchUser(app, "99999").user_jid);
		assertEquals(E_OTHER, ctrl.bindRuyiUser(app, fresh.user_jid, "99999"));

		// A WeChat registration can later be looked up by its provider name and id, and the lookup
		// must give back the same jid and password.
		JSONObject wx = AccountHttp.thirdPartyReg(app, "Wei", "WX", "wx-1", "imei-4", "", "", "app");
		AccountModel byWx = AccountController.getPwdByThirdparty(app, "WX", "wx-1");
		assertEquals(wx.getString("userjid") + wx.getString("password"), byWx.user_jid + byWx.password);
		assertEquals("", AccountController.getPwdByThirdparty(app, "QQ", "qq-1").user_jid);
		// A third-party id binds to one account only; binding the same QQ id to a second account
		// gives E_EXIST.
		assertEquals(E_SUCESS, ctrl.bindThirdparty(app, fresh.user_jid, "Q", "QQ", "qq-1"));
		assertEquals(E_EXIST, ctrl.bindThirdparty(app, withMobile.user_jid, "P", "QQ", "qq-1"));
		assertEquals(E_SUCESS, ctrl.loginServer(app, fresh.user_jid, fresh.password, ""));
		// After a fresh login, the account shows the bound QQ id and key, and the name "Q" given
		// at bind time becomes its display name.
		AccountModel me = ctrl.getAccountInfo(app, true);
		assertEquals("QQ:qq-1:Q", me.third_id + ":" + me.third_key + ":" + me.getDisplayName());
	}

	@Test
	public void accountSettingsNeedTheSession() throws Exception {
		AccountModel me = AccountTests.login(app, "me");
		// The phone number set here is what getPwdByGetuiClientID later matches to return the
		// password; a number never set returns null.
		assertEquals(E_SUCESS, ctrl.setAccountInfo(app, me.user_jid, "Ann", 3, "13900000000", 1));
		assertEquals("Ann", ctrl.getAccountInfo(app, true).nickname);
		assertEquals(3, ctrl.searchUser(app, me.user_jid).icon);
		assertEquals(me.password, ctrl.getPwdByGetuiClientID(app, "13900000000", "", me.user_jid).password);
		assertNull(ctrl.getPwdByGetuiClientID(app, "13000000000", "", me.user_jid));
		// Unbinding the same phone twice fails the second time because the number is already gone.
		assertEquals(E_SUCESS, ctrl.unBindPhone(app, me.user_jid, "13900000000"));
		assertEquals(E_OTHER, ctrl.unBindPhone(app, me.user_jid, "13900000000"));
		assertEquals(E_OTHER, ctrl.changePwd(app, me.user_jid, "wrong", "secret"));
		assertEquals(E_SUCESS, ctrl.changePwd(app, me.user_jid, me.password, "secret"));
		assertEquals(E_SUCESS, ctrl.reportPhoneStatus(app, 60, 80, 2, 3));
		// Logging in with the changed password proves that changePwd reached the server.
		assertEquals(E_SUCESS, ctrl.loginServer(app, me.user_jid, "secret", ""));

		// Overwriting only the stored session id makes the server reject it: setAccountInfo
		// reports this as E_SESSION_INVALID, other calls give E_OTHER, and the bind list comes
		// back empty.
		ctrl.updateDataByC(app, "stale", AccountColumnDef.C_ACCOUNT_SESSIONID);
		assertEquals(E_SESSION_INVALID, ctrl.setAccountInfo(app, me.user_jid, "Bob", 3, null, 1));
		assertEquals(E_OTHER, ctrl.reportPhoneStatus(app, 60, 80, 2, 3));
		assertEquals(E_OTHER, ctrl.ruyidouOperation(app, me.user_jid, 7, 1, 30));
		assertEquals(0, ctrl.getBindListFromServer(app, me.user_jid).size());
		// After logout no account is stored, so even a call that needs no jid argument fails.
		ctrl.logout(app);
		assertEquals(E_OTHER, ctrl.reportPhoneStatus(app, 60, 80, 2, 3));
	}

	@Test
	public void requestsWithoutAReplyAnswerOther() throws Exception {
		AccountModel me = AccountTests.login(app, "me");
		// With the server stopped, calls get no reply at all, and each must map that to E_OTHER
		// rather than throw.
		StubServer.call("stop");
		assertEquals(E_OTHER, ctrl.unBindPhone(app, me.user_jid, "13900000000"));
		assertEquals(E_OTHER, ctrl.deleteConsume(app, me.user_jid, "1"));
		assertEquals(E_OTHER, ctrl.setAccountInfo(app, me.user_jid, "Ann", 3, null, 1));
	}

	@Test
	public void douConsumeRechargeAndActivation() throws Exception {
		AccountModel me = AccountTests.login(app, "me");
		// Spending 30 of the 100 dou succeeds; asking for 100 more fails because only 70 remain.
		assertEquals(E_SUCESS, ctrl.ruyidouOperation(app, me.user_jid, 7, 1, 30));
		assertEquals(E_OTHER, ctrl.ruyidouOperation(app, me.user_jid, 8, 1, 100));
		assertEquals(70, ctrl.getAccountInfo(app, false).dou_amount);
		List<ConsumeModel> bought = ctrl.getConsumeListFromServer(app, me.user_jid);
		assertEquals("7", bought.get(0).product_id);
		// The consume record's serverpk is its id for deletion; a second delete of the same id
		// fails, and the list is then empty.
		String id = String.valueOf(bought.get(0).serverpk);
		assertEquals(E_SUCESS, ctrl.deleteConsume(app, me.user_jid, id));
		assertEquals(E_OTHER, ctrl.deleteConsume(app, me.user_jid, id));
		assertEquals(0, ctrl.getConsumeListFromServer(app, me.user_jid).size());

		// billing answers unpaid until the payment goes through
		AccountHttp.memberRecharge(app, me.user_jid, 200, me.sessionId);
		// Before the payment is marked as paid, no recharge is listed and activation gives result
		// 0.
		assertEquals(0, ctrl.getRechargeListFromServer(app, me.user_jid).size());
		assertEquals(0, AccountHttp.memberActivate(app, me.user_jid, "imei", "CODE-1", me.sessionId).head.result);
		StubServer.call("paid?value=true");
		AccountHttp.memberRecharge(app, me.user_jid, 200, me.sessionId);
		assertEquals(200, ctrl.getRechargeListFromServer(app, me.user_jid).get(0).productPrice);
		// The first activation of a code gives 1 and a repeat of the same code gives 2.
		assertEquals(1, AccountHttp.memberActivate(app, me.user_jid, "imei", "CODE-1", me.sessionId).head.result);
		assertEquals(2, AccountHttp.memberActivate(app, me.user_jid, "imei", "CODE-1", me.sessionId).head.result);
		// A fresh login reloads the account: the 70 dou left over plus the 200 recharged give 270,
		// and the member level is platinum.
		assertEquals(E_SUCESS, ctrl.loginServer(app, me.user_jid, me.password, ""));
		AccountModel member = ctrl.getAccountInfo(app, true);
		assertEquals(270, member.dou_amount);
		assertEquals(AccountModel.PLATINUM_MEMBER, member.memberShipLev);
	}
}
