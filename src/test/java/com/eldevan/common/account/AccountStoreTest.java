/*
 * Checks what the account library keeps in the childend content provider: the logged-in account,
 * the consume rows and the family rows. Logging in stores one account row, starts the childend
 * message service and fetches pending bind requests; spending dou and listing consumes update the
 * local tables; logging out empties all three.
 */
package com.eldevan.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account store in the provider of com.eldevan.childend. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		app = AccountTests.reset();
		AccountTests.installChildend(app);
	}

	@Test
	public void keepsAccountConsumeAndFamilyRows() throws Exception {
		AccountController ctrl = AccountController.getInstance(app);
		AccountModel peer = AccountTests.register(app, "peer");
		AccountModel me = AccountTests.register(app, "me");
		// A bind request sent before login is accepted by the server but stores nothing on this
		// device, so it still shows no login.
		assertEquals(AccountController.E_SUCESS, ctrl.bindRuyiUser(app, peer.user_jid, me.user_jid));
		assertFalse(ctrl.isLogin(app));

		assertEquals(AccountController.E_SUCESS, ctrl.loginServer(app, me.user_jid, me.password, ""));
		assertTrue(ctrl.isLogin(app));
		// The login must store exactly one account row in the childend provider.
		Cursor c = app.getContentResolver().query(AccountProvider.URI_ACCOUNT_CHILDEND, null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
		assertEquals(me.user_jid, ctrl.getDataFromC(app, AccountColumnDef.C_ACCOUNT_USERJID));
		assertEquals(100, ctrl.getAccountInfo(app, false).dou_amount);
		// Login starts the message service that lives in the childend package, not one in this
		// app.
		assertEquals(new ComponentName("com.eldevan.childend", "com.eldevan.msglooper.MsgService"),
				shadowOf((Application) app).getNextStartedService().getComponent());
		ctrl.launchMemberCenter();
		assertEquals(new ComponentName(app, "com.eldevan.account.MemberCenter"),
				shadowOf((Application) app).getNextStartedActivity().getComponent());
		// updateDataByC writes one column of the stored account, and getAccountInfo(app, false)
		// reads it back from the store, so the new nickname shows at once.
		ctrl.updateDataByC(app, "Ann", AccountColumnDef.C_ACCOUNT_NICKNAME);
		assertEquals("Ann", ctrl.getAccountInfo(app, false).getDisplayName());
		// the login fetched the peer's request into the family table
		AccountTests.await(() -> AccountDB.hasBindship(app));

		// spending dou stores the new balance, then the consume list is kept in the consume table
		assertEquals(AccountController.E_SUCESS, ctrl.ruyidouOperation(app, me.user_jid, 7, 1, 30));
		assertEquals(70, ctrl.getAccountInfo(app, false).dou_amount);
		assertEquals(1, ctrl.getConsumeListFromServer(app, me.user_jid).size());
		// The stored consume row can be found by product id and count, and it keeps the price and
		// the owner's jid.
		ConsumeModel bought = ctrl.queryConsumeByPID(app, 7, 1);
		assertEquals(30, bought.productPrice);
		assertEquals(me.user_jid, bought.userJid);
		assertEquals(1, ctrl.getConsumeListFromDb(app, 7, -1).size());

		// Logout must clear the stored account, the family rows and every consume row.
		ctrl.logout(app);
		assertFalse(ctrl.isLogin(app));
		assertFalse(AccountDB.hasBindship(app));
		assertEquals(0, ctrl.getConsumeListFromDb(app, -1, -1).size());
	}
}
