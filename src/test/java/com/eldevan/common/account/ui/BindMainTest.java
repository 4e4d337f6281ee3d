/*
 * Checks the BindMain screen against the test server: searching by jid, the toast for each kind of
 * answer, the recent list, and sending a bind request. A search or request runs in the background
 * and reports with a toast, so each step waits for the expected toast before it checks views. A
 * bind request must also leave exactly one message for the peer on the server, and a repeated
 * request must add no second one.
 */
package com.eldevan.common.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.account.AccountModel;
import com.eldevan.common.account.AccountTests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching a member and asking to bind. */
@RunWith(RobolectricTestRunner.class)
public class BindMainTest {
	private Context app;
	private AccountModel peer, me;

	@Before
	public void setUp() throws Exception {
		// The peer is only registered while this device logs in as "me", so BindMain has a session
		// and can tell itself apart from the peer.
		app = AccountTests.reset();
		peer = AccountTests.register(app, "peer");
		me = AccountTests.login(app, "me");
	}

	/** Searches the jid and, when a toast is expected, waits for it. */
	private void search(BindMain a, String jid, int toast) throws Exception {
		((EditText) a.findViewById(R.id.ruyi_jid_edittext)).setText(jid);
		// Waiting on the latest toast's text means a step passes only once its own toast has
		// replaced any earlier one.
		a.findViewById(R.id.bindSearchBtn).performClick();
		String text = app.getString(toast);
		AccountTests.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private View row(BindMain a, int position) {
		ListView list = (ListView) a.findViewById(R.id.recent_listview);
		// Building the row with no view to reuse means it always reflects the adapter's current
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void searchesMembers() throws Exception {
		BindMain a = Robolectric.buildActivity(BindMain.class).setup().get();
		// A one-digit jid, the user's own jid and an unknown jid each get their own toast, and
		// none of them shows the recent list.
		search(a, "1", R.string.bind_search_hint);
		search(a, me.user_jid, R.string.current_search_self);
		search(a, "99999", R.string.bind_search_no_member);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.recent_layout).getVisibility());

		search(a, peer.user_jid, R.string.find_user);
		// The edit text is enabled again only when the search has finished, so the list is checked
		// after that.
		AccountTests.await(a.findViewById(R.id.ruyi_jid_edittext)::isEnabled);
		assertEquals(View.VISIBLE, a.findViewById(R.id.recent_layout).getVisibility());
		assertEquals(1, ((ListView) a.findViewById(R.id.recent_listview)).getAdapter().getCount());
		View row = row(a, 0);
		// The peer has no nickname, so its jid is shown as the name.
		assertEquals(peer.user_jid, ((TextView) row.findViewById(R.id.userName)).getText().toString());
		assertEquals(String.format(app.getString(R.string.bind_search_ruyimember), peer.user_jid),
				((TextView) row.findViewById(R.id.userJid)).getText().toString());

		// the row's picture removes it after a confirm
		row.findViewById(R.id.userImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmDlg_btn).performClick();
		assertEquals(0, ((ListView) a.findViewById(R.id.recent_listview)).getAdapter().getCount());
	}

	@Test
	public void bindsAndTellsThePeer() throws Exception {
		BindMain a = Robolectric.buildActivity(BindMain.class).setup().get();
		search(a, peer.user_jid, R.string.find_user);
		// The share button sends the bind request; the screen then closes with RESULT_OK.
		row(a, 0).findViewById(R.id.shareBtn).performClick();
		AccountTests.await(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(app.getString(R.string.apply_bind_success), ShadowToast.getTextOfLatestToast());
		// The message reaches the server after the screen closes, so the test waits for it; it
		// names me as the sender and carries action 1903 and the request text.
		AccountTests.await(() -> AccountTests.messagesTo(app, peer.user_jid).length() == 1);
		JSONObject told = AccountTests.messagesTo(app, peer.user_jid).getJSONObject(0);
		assertEquals(me.user_jid, told.getString("sender"));
		assertEquals(1903, told.getInt("action"));
		assertEquals(app.getString(R.string.peer_request_to_bind, me.user_jid), told.getString("message"));

		BindMain again = Robolectric.buildActivity(BindMain.class).setup().get();
		search(again, peer.user_jid, R.string.find_user);
		row(again, 0).findViewById(R.id.shareBtn).performClick();
		// A second request to the same peer answers "already" and must not send the peer another
		// message.
		AccountTests.await(() -> app.getString(R.string.apply_bind_already).equals(ShadowToast.getTextOfLatestToast()));
		JSONArray messages = AccountTests.messagesTo(app, peer.user_jid);
		assertEquals(1, messages.length());
	}
}
