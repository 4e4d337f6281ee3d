/*
 * Checks FamilyShipActivity, as launchFamilyShip opens it, against bind requests made on the test
 * server. Rows are found by the jid label they show and checked by the text of their share button,
 * which states where the bind stands. Confirming a row withdraws, accepts or unbinds, tells the
 * peer through a server message and updates the stored family rows. The tests also cover a
 * broadcast that reloads the list, a confirm after logout, and a launch with no account.
 */
package com.eldevan.common.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.account.AccountColumnDef;
import com.eldevan.common.account.AccountController;
import com.eldevan.common.account.AccountDB;
import com.eldevan.common.account.AccountModel;
import com.eldevan.common.account.AccountProvider;
import com.eldevan.common.account.AccountTests;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The family list, as AccountController.launchFamilyShip starts it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyShipActivityTest {
	/**
	 * position compares by reference, so only this constant itself selects the WeChat label.
	 */
	private static final String WECHAT = "wechat";
	private Context app;
	/**
	 * Each test sets this after launching, because the helpers below read rows through it.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = AccountTests.reset();
		AccountTests.installChildend(app);
	}

	private ActivityController<FamilyShipActivity> launch() {
		AccountController.getInstance(app).launchFamilyShip();
		Intent intent = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(FamilyShipActivity.class.getName(), intent.getComponent().getClassName());
		// The controller is returned before any lifecycle step, so a test can stop at create or go
		// on to setup.
		return Robolectric.buildActivity(FamilyShipActivity.class, intent);
	}

	/** The row of a member's jid (or of the WeChat relation), or -1. */
	private int position(String jid) {
		// A member row shows its jid inside the member format string, while the WeChat row has a
		// fixed label. Rows are rebuilt from the adapter, so the search sees its current data.
		String label = jid == WECHAT ? app.getString(R.string.wechat_relation)
				: String.format(app.getString(R.string.bind_search_ruyimember), jid);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (label.equals(((TextView) row.findViewById(R.id.userJid)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private String state(String jid) {
		// Must only be called for a row that exists, since -1 is not a valid adapter position.
		View row = list.getAdapter().getView(position(jid), null, list);
		return ((TextView) row.findViewById(R.id.shareBtn)).getText().toString();
	}

	/** Taps the row, confirms, and waits until the row shows the state (null: until it is gone). */
	private void confirm(String jid, Integer state) throws Exception {
		int at = position(jid);
		// The row's own position serves as both position and id.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmDlg_btn).performClick();
		String text = state == null ? null : app.getString(state);
		// The check tests position before it calls state, so state never sees a missing row, and
		// text is only read when a state is expected.
		AccountTests.await(() -> state == null ? position(jid) < 0 : position(jid) >= 0 && text.equals(state(jid)));
	}

	private String lastMessageTo(String jid) throws Exception {
		// Waits for the first message and returns it, at index 0.
		AccountTests.await(() -> AccountTests.messagesTo(app, jid).length() > 0);
		return AccountTests.messagesTo(app, jid).getJSONObject(0).getString("message");
	}

	@Test
	public void listsAnswersAndReloads() throws Exception {
		AccountController ctrl = AccountController.getInstance(app);
		AccountModel mine = AccountTests.register(app, "mine"), theirs = AccountTests.register(app, "theirs");
		AccountModel me = AccountTests.login(app, "me");
		// me asks mine to bind, which is outgoing; theirs asks me, which is incoming; and a WeChat
		// bind to me is added through the server's test path.
		ctrl.bindRuyiUser(app, me.user_jid, mine.user_jid);
		ctrl.bindRuyiUser(app, theirs.user_jid, me.user_jid);
		AccountTests.post(app, "Test/weixinBind",
				new JSONObject().put("userjid", me.user_jid).put("weixinId", 4321).put("nickname", "Grandpa"));

		FamilyShipActivity a = launch().setup().get();
		list = (ListView) a.findViewById(R.id.family_list);
		// The rows load in the background, so the test waits for all three before checking their
		// states.
		AccountTests.await(() -> list.getAdapter().getCount() == 3);
		assertEquals(app.getString(R.string.wait_other_agree), state(mine.user_jid));
		assertEquals(app.getString(R.string.wait_me_agree), state(theirs.user_jid));
		assertEquals(app.getString(R.string.wait_me_agree), state(WECHAT));

		// withdraw my request: the row and its stored copy go, the peer is told
		confirm(mine.user_jid, null);
		// The progress layout is hidden again once the withdrawal is done.
		assertEquals(View.GONE, a.findViewById(R.id.ingLayout).getVisibility());
		Cursor stored = app.getContentResolver().query(AccountProvider.URI_FAMILY_CHILDEND, null,
				AccountColumnDef.C_FAMILY_USERJID + "=?", new String[] { mine.user_jid }, null);
		assertEquals(0, stored.getCount());
		stored.close();
		assertEquals(app.getString(R.string.peer_unbind_to_you, me.user_jid), lastMessageTo(mine.user_jid));

		// Confirming an incoming request accepts it: the row shows the bound state, the peer is
		// told and one bindship is stored.
		confirm(theirs.user_jid, R.string.thrid_bind);
		assertEquals(app.getString(R.string.peer_agree_to_bind, me.user_jid), lastMessageTo(theirs.user_jid));
		assertEquals(1, AccountDB.getBindshipList(app).size());
		confirm(WECHAT, R.string.thrid_bind);
		// Confirming a bound row unbinds it and removes the row; theirs now holds two messages,
		// the agreement and the unbind.
		confirm(theirs.user_jid, null);
		assertEquals(2, AccountTests.messagesTo(app, theirs.user_jid).length());

		// a new request comes in; the broadcast reloads the list
		ctrl.bindRuyiUser(app, mine.user_jid, me.user_jid);
		// The new request only appears after this broadcast makes the screen reload.
		app.sendBroadcast(new Intent(FamilyShipActivity.RECEIVE_ACTION_BIND_FAMILY));
		AccountTests.await(() -> position(mine.user_jid) >= 0);
		assertEquals(app.getString(R.string.wait_me_agree), state(mine.user_jid));

		// The option layout opens the search screen for new binds.
		a.findViewById(R.id.optionLayout).performClick();
		assertEquals(BindMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void confirmAfterLogoutSendsNothing() throws Exception {
		AccountModel theirs = AccountTests.register(app, "theirs");
		AccountModel me = AccountTests.login(app, "me");
		AccountController.getInstance(app).bindRuyiUser(app, theirs.user_jid, me.user_jid);
		list = (ListView) launch().setup().get().findViewById(R.id.family_list);
		AccountTests.await(() -> list.getAdapter().getCount() == 1);
		// The list stays on screen after logout, so the confirm still runs but finds no account.
		AccountController.getInstance(app).logout(app);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmDlg_btn).performClick();
		// The screen logs this line and stops before any server call, which the empty message list
		// then confirms.
		AccountTests.await(() -> ShadowLog.getLogsForTag("FamilyShipActivity").stream()
				.anyMatch(item -> item.msg.equals("doBindOrUnbindAction, but account == null")));
		assertEquals(0, AccountTests.messagesTo(app, theirs.user_jid).length());
	}

	@Test
	public void closesWithoutAccount() {
		// finishing in onCreate, it never starts (as Android runs it)
		assertTrue(launch().create().get().isFinishing());
	}
}
