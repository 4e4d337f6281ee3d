/*
 * Checks how AccountModel turns a spent amount into a membership level and falls back to the jid
 * for its display name, and how BindshipModel picks which jid to report from its bind type.
 */
package com.eldevan.common.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of AccountModel and BindshipModel. */
@RunWith(RobolectricTestRunner.class)
public class AccountModelTest {

	@Test
	public void levelFollowsTheSpentAmount() {
		AccountModel m = new AccountModel();
		// The amounts sit on both sides of each threshold, so 159 stays at level 0 while 160 gives
		// 1, 998 gives 1 while 999 gives 2, and 1998 gives 2 while 1999 gives 3; a negative amount
		// gives 0.
		int[] spent = { -5, 0, 159, 160, 998, 999, 1998, 1999, 5000 };
		int[] level = { 0, 0, 0, 1, 1, 2, 2, 3, 3 };
		for (int i = 0; i < spent.length; i++) {
			assertEquals("spent " + spent[i], level[i], m.setLevel(spent[i]));
			// setLevel both returns the level and stores it, along with the raw amount, on the
			// model.
			assertEquals(level[i], m.memberShipLev);
			assertEquals(spent[i], m.expendamount);
		}
	}

	@Test
	public void namesAndJids() {
		AccountModel m = new AccountModel();
		m.user_jid = "10001";
		assertEquals("10001", m.getDisplayName());
		m.nickname = "";
		assertEquals("10001", m.getDisplayName());
		m.nickname = "Ann";
		assertEquals("Ann", m.getDisplayName());

		BindshipModel b = new BindshipModel();
		b.userJid = "10002";
		assertEquals("10002", b.getUserJid());
		// With the WeChat bind type, getUserJid ignores userJid and reports bindUserJidOrWexinId
		// as text, which reads "-1" until a number is set.
		b.bindType = BindshipModel.BINDTYPE_WEXIN;
		assertEquals("-1", b.getUserJid());
		b.bindUserJidOrWexinId = 4321;
		assertEquals("4321", b.getUserJid());
	}
}
