/*
 * Part of the server stand-in (see StubServer): the routes of accounts, sessions, binding,
 * billing and messages. Every answer is computed from the state kept here (accounts, sessions,
 * bindships, consume and recharge records, secure tokens, messages). Calls that carry a session id
 * (or, for messages, a token) answer -8 when the server doesn't know it. Failures of the calls
 * whose callers parse an array body answer an empty array.
 */
package com.eldevan.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountRoutes {
	/** The dou a new account starts with. */
	static final int NEW_ACCOUNT_DOU = 100;
	/** Spent amounts at which the membership levels 1, 2 and 3 begin (as AccountModel.setLevel). */
	static final int[] LEVEL_MONEY = { 160, 999, 1999 };
	static final int SESSION_INVALID = -8, EXIST = -4, PWD = -5;

	static class Account {
		String jid, password, imei, mobile, nickname, thirdType, thirdAccount;
		int icon = -1, gender, money = NEW_ACCOUNT_DOU, expend;
		JSONObject phone;
	}

	/** A bind request from one member to another, or (weixinId >= 0) from a WeChat user to a member. */
	static class Bind {
		String from, to, weixinName;
		int weixinId = -1, status;
	}

	/** A consume or recharge record. */
	static class Record {
		long id;
		String jid, productId, time;
		int price, type;
	}

	private final StubServer s;

	private AccountRoutes(StubServer server) {
		s = server;
	}

	static void register(StubServer server) {
		new AccountRoutes(server).routes();
	}

	private Map<String, Account> accounts() {
		return s.state("accounts", LinkedHashMap::new);
	}

	/** Session id to jid. */
	private Map<String, String> sessions() {
		return s.state("sessions", HashMap::new);
	}

	private List<Bind> binds() {
		return s.state("binds", ArrayList::new);
	}

	private List<Record> records(String kind) {
		return s.state(kind, ArrayList::new);
	}

	/** Secure token to jid; each token buys once. */
	private Map<String, String> tokens() {
		return s.state("tokens", HashMap::new);
	}

	private Set<String> usedCodes() {
		return s.state("activeCodes", HashSet::new);
	}

	private JSONArray messages() {
		return s.state("messages", JSONArray::new);
	}

	private long nextId() {
		long[] next = s.state("nextId", () -> new long[] { 10000 });
		return ++next[0];
	}

	private Account create(String imei, String mobile) {
		Account a = new Account();
		a.jid = String.valueOf(nextId());
		a.password = String.valueOf(100000 + new Random().nextInt(900000));
		a.imei = imei;
		a.mobile = mobile;
		accounts().put(a.jid, a);
		return a;
	}

	private Account byImei(String imei) {
		for (Account a : accounts().values()) {
			if (imei.equals(a.imei)) {
				return a;
			}
		}
		return null;
	}

	private Account byThird(String type, String account) {
		for (Account a : accounts().values()) {
			if (type.equals(a.thirdType) && account.equals(a.thirdAccount)) {
				return a;
			}
		}
		return null;
	}

	/** The account of a known session id, else null. */
	private Account session(String id) {
		String jid = id == null ? null : sessions().get(id);
		return jid == null ? null : accounts().get(jid);
	}

	private static JSONObject fail(int result, String desc, boolean array) throws JSONException {
		return StubServer.reply(result, desc, null, array ? new JSONArray() : null);
	}

	private static JSONObject invalid(boolean array) throws JSONException {
		return fail(SESSION_INVALID, "session invalid", array);
	}

	private static int level(int expend) {
		int level = 0;
		while (level < LEVEL_MONEY.length && expend >= LEVEL_MONEY[level]) {
			level++;
		}
		return level;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private JSONObject registered(Account a, int type) throws JSONException {
		JSONObject one = new JSONObject().put("dou", a.money).put("userjid", a.jid).put("password", a.password);
		if (type > 0) {
			one.put("type", type);
		}
		return StubServer.ok(new JSONArray().put(one));
	}

	private JSONArray list(String kind, String jid) throws JSONException {
		JSONArray list = new JSONArray();
		for (Record r : records(kind)) {
			if (r.jid.equals(jid)) {
				list.put(new JSONObject().put("id", r.id).put("productId", r.productId).put("productPrice", r.price)
						.put("productType", r.type).put("consumpTime", r.time));
			}
		}
		return list;
	}

	private Record record(String kind, String jid, String productId, int price, int type) {
		Record r = new Record();
		r.id = nextId();
		r.jid = jid;
		r.productId = productId;
		r.price = price;
		r.type = type;
		r.time = now();
		records(kind).add(r);
		return r;
	}

	/** The request between two members, in either direction, or null. */
	private Bind bindOf(String one, String other) {
		for (Bind b : binds()) {
			if (b.weixinId < 0 && (b.from.equals(one) && b.to.equals(other) || b.from.equals(other) && b.to.equals(one))) {
				return b;
			}
		}
		return null;
	}

	private void routes() {
		s.route("Mobile/Account/registerAccount", (head, body) -> {
			String device = body.optString("imei", "");
			if (device.isEmpty()) {
				device = body.optString("mac", "");
			}
			if (device.isEmpty()) {
				return fail(0, "no device id", true);
			}
			Account a = byImei(device);
			return a != null ? registered(a, 11) : registered(create(device, null), 10);
		});
		s.route("Mobile/Account/regAccoInfo", (head, body) -> {
			String mobile = body.optString("mobile", "");
			for (Account a : accounts().values()) {
				if (mobile.equals(a.mobile)) {
					return fail(EXIST, "mobile registered", true);
				}
			}
			return mobile.isEmpty() ? fail(0, "no mobile", true) : registered(create(body.optString("imei"), mobile), 0);
		});
		s.route("Mobile/Account/thirdPartyReg", (head, body) -> {
			String type = body.optString("type"), account = body.optString("account");
			if (account.isEmpty() || byThird(type, account) != null) {
				return fail(EXIST, "third account registered", false);
			}
			Account a = create(body.optString("imei"), null);
			a.nickname = body.optString("nickname", null);
			a.thirdType = type;
			a.thirdAccount = account;
			return StubServer.ok(new JSONObject().put("userjid", a.jid).put("password", a.password).put("dou", a.money));
		});
		s.route("Mobile/Account/login", (head, body) -> {
			Account a = accounts().get(body.optString("userjid"));
			if (a == null) {
				return fail(EXIST, "no such account", false);
			} else if (!a.password.equals(body.optString("password"))) {
				return fail(PWD, "wrong password", false);
			}
			String sessionId = UUID.randomUUID().toString().replace("-", "");
			sessions().put(sessionId, a.jid);
			JSONObject me = new JSONObject().put("user_jid", a.jid).put("money", a.money)
					.put("memberShipLev", level(a.expend)).put("expendamount", a.expend).put("mobile", a.mobile)
					.put("nickname", a.nickname).put("gender", a.gender);
			if (a.icon >= 0) {
				me.put("icon", a.icon);
			}
			if ("QQ".equals(a.thirdType)) {
				me.put("third_qq", a.thirdAccount);
			}
			return StubServer.reply(1, "success", sessionId, me);
		});
		s.route("Mobile/account/searchAccount", (head, body) -> {
			Account a = accounts().get(body.optString("userjid"));
			if (a == null) {
				return fail(0, "no such account", false);
			}
			JSONObject found = new JSONObject().put("user_jid", a.jid).put("nickname", a.nickname);
			return StubServer.ok(a.icon >= 0 ? found.put("icon", a.icon) : found);
		});
		s.route("Mobile/Account/setBind", (head, body) -> {
			String from = body.optString("userjid"), to = body.optString("receiveUserjid");
			if (!accounts().containsKey(from) || !accounts().containsKey(to) || from.equals(to)) {
				return fail(0, "no such account", false);
			} else if (bindOf(from, to) != null) {
				return fail(2, "request exists", false);
			}
			Bind b = new Bind();
			b.from = from;
			b.to = to;
			binds().add(b);
			return StubServer.ok(null);
		});
		s.route("Mobile/account/getChildBindInfo", (head, body) -> {
			Account me = session(head.optString("sessionId", null));
			if (me == null) {
				return invalid(true);
			}
			JSONArray list = new JSONArray();
			for (Bind b : binds()) {
				if (b.weixinId >= 0 && b.to.equals(me.jid)) {
					list.put(new JSONObject().put("nickname", b.weixinName).put("type", 1).put("id", b.weixinId)
							.put("status", b.status).put("action", 2));
				} else if (b.weixinId < 0 && (b.from.equals(me.jid) || b.to.equals(me.jid))) {
					Account peer = accounts().get(b.from.equals(me.jid) ? b.to : b.from);
					list.put(new JSONObject().put("nickname", peer.nickname).put("type", 2)
							.put("id", Long.parseLong(peer.jid)).put("status", b.status)
							.put("action", b.from.equals(me.jid) ? 1 : 2));
				}
			}
			return StubServer.ok(list);
		});
		s.route("Mobile/Account/setBindStatus", (head, body) -> {
			Account me = session(head.optString("sessionId", null));
			if (me == null) {
				return invalid(false);
			}
			String from = body.optString("userjid"), to = body.optString("receiveUserjid");
			Bind b = bindOf(from, to);
			if (b == null || !b.from.equals(from) || !me.jid.equals(from) && !me.jid.equals(to)) {
				return fail(0, "no such bind", false);
			}
			return answer(b, body.optInt("agree"));
		});
		s.route("Mobile/Weixin/deleteOrAgreeBindObj", (head, body) -> {
			Account me = session(head.optString("sessionId", null));
			if (me == null) {
				return invalid(false);
			}
			for (Bind b : binds()) {
				if (b.weixinId >= 0 && b.weixinId == body.optInt("weixinId", -1) && b.to.equals(me.jid)
						&& me.jid.equals(body.optString("userjid"))) {
					return answer(b, body.optInt("agree"));
				}
			}
			return fail(0, "no such bind", false);
		});
		s.route("Mobile/Account/setAccountInfo", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(false);
			}
			me.nickname = body.optString("nickname", me.nickname);
			me.mobile = body.optString("phone", me.mobile);
			me.icon = body.optInt("icon", me.icon);
			me.gender = body.optInt("gender", me.gender);
			return StubServer.ok(null);
		});
		s.route("Mobile/Account/setPassword", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(true);
			} else if (!me.password.equals(body.optString("oldpwd")) || body.optString("password").isEmpty()) {
				return fail(PWD, "wrong password", true);
			}
			me.password = body.getString("password");
			return StubServer.ok(new JSONArray());
		});
		s.route("Mobile/Account/verifyInfo4GetPassword", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(true);
			} else if (me.mobile == null || !me.mobile.equals(body.optString("mobile"))) {
				return fail(0, "mobile does not match", true);
			}
			return StubServer.ok(new JSONArray().put(new JSONObject().put("user_jid", me.jid).put("pwd", me.password)));
		});
		s.route("Mobile/account/cancelBind", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(true);
			} else if (me.mobile == null || !me.mobile.equals(body.optString("phone"))) {
				return fail(0, "phone not bound", true);
			}
			me.mobile = null;
			return StubServer.ok(new JSONArray());
		});
		s.route("Mobile/Weixin/setPhoneInfo", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(true);
			}
			me.phone = body;
			return StubServer.ok(new JSONArray());
		});
		s.route("Mobile/Account/thirdPartyBind", (head, body) -> {
			Account a = accounts().get(body.optString("userjid"));
			String type = body.optString("type"), account = body.optString("account");
			Account holder = byThird(type, account);
			if (a == null || account.isEmpty()) {
				return fail(0, "no such account", true);
			} else if (holder != null && holder != a) {
				return fail(EXIST, "third account bound", true);
			}
			a.thirdType = type;
			a.thirdAccount = account;
			if (a.nickname == null) {
				a.nickname = body.optString("nickname", null);
			}
			return StubServer.ok(new JSONArray());
		});
		s.route("Mobile/Account/getPwdByThirdParty", (head, body) -> {
			Account a = byThird(body.optString("type"), body.optString("account"));
			if (a == null) {
				return fail(PWD, "no such account", false);
			}
			return StubServer.ok(new JSONObject().put("user_jid", a.jid).put("pwd", a.password));
		});
		s.route("Mobile/Account/getRechargeList", (head, body) -> {
			Account me = mine(head, body);
			return me == null ? invalid(true) : StubServer.ok(list("recharges", me.jid));
		});
		s.route("Mobile/Account/getConsumReco", (head, body) -> {
			Account me = mine(head, body);
			return me == null ? invalid(true) : StubServer.ok(list("consumes", me.jid));
		});
		s.route("Mobile/account/removeConsumeRecord", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(true);
			}
			List<String> ids = Arrays.asList(body.optString("recordIdBunch").split(","));
			int removed = 0;
			for (Iterator<Record> it = records("consumes").iterator(); it.hasNext();) {
				Record r = it.next();
				if (r.jid.equals(me.jid) && ids.contains(String.valueOf(r.id))) {
					it.remove();
					removed++;
				}
			}
			return removed == 0 ? fail(0, "no such record", true) : StubServer.ok(new JSONArray());
		});
		s.route("Mobile/ProductBuy/getSecretoken", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(false);
			}
			String token = UUID.randomUUID().toString();
			tokens().put(token, me.jid);
			return StubServer.ok(new JSONObject().put("token", token));
		});
		s.route("Mobile/ProductBuy/changeMoney", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(false);
			} else if (!me.jid.equals(tokens().remove(body.optString("secretToken")))) {
				return fail(0, "bad secure token", false);
			}
			int price = (int) Math.round(body.optDouble("money", 0));
			if (price < 0 || price > me.money) {
				return fail(0, "not enough dou", false);
			}
			me.money -= price;
			record("consumes", me.jid, body.optString("productId"), price, body.optInt("type"));
			return StubServer.ok(new JSONObject().put("money", me.money));
		});
		// billing: money comes in only when the test has made the payment succeed (StubServer.paid)
		s.route("Mobile/account/recharge", (head, body) -> {
			Account me = mine(head, body);
			if (me == null) {
				return invalid(false);
			} else if (!s.paid) {
				return fail(0, "unpaid", false);
			}
			int money = body.optInt("money");
			me.money += money;
			me.expend += money;
			record("recharges", me.jid, "0", money, 0);
			return StubServer.ok(new JSONObject().put("money", me.money));
		});
		s.route("Mobile/ActiveCode/ActiveCode", (head, body) -> {
			Account me = mine(head, body);
			String code = body.optString("acode");
			if (me == null) {
				return invalid(false);
			} else if (!s.paid) {
				return fail(0, "unpaid", false);
			} else if (code.isEmpty() || !usedCodes().add(code)) {
				return fail(2, "code used", false);
			}
			me.expend = Math.max(me.expend, LEVEL_MONEY[0]);
			return StubServer.ok(new JSONObject().put("memberShipLev", level(me.expend)).put("expendamount", me.expend));
		});
		// MsgHttpUtility sends its session as the token (its sessionId is a fixed number)
		s.route("Mobile/Message/generateMessage", (head, body) -> {
			if (session(head.optString("token", null)) == null) {
				return invalid(false);
			}
			JSONObject msg = new JSONObject().put("id", nextId()).put("sender", body.optString("sender"))
					.put("receiver", body.optString("receiver")).put("action", body.optInt("action"))
					.put("message", body.optString("message")).put("date", now());
			messages().put(msg);
			return StubServer.ok(new JSONObject().put("id", msg.getLong("id")));
		});
		// For tests: the messages posted to a receiver.
		s.route("Test/messages", (head, body) -> {
			JSONArray to = new JSONArray();
			for (int i = 0; i < messages().length(); i++) {
				if (messages().getJSONObject(i).getString("receiver").equals(body.optString("receiver"))) {
					to.put(messages().getJSONObject(i));
				}
			}
			return StubServer.ok(to);
		});
		// For tests: a WeChat user (weixinId, nickname) asks the member userjid to bind.
		s.route("Test/weixinBind", (head, body) -> {
			Bind b = new Bind();
			b.from = b.to = body.getString("userjid");
			b.weixinId = body.getInt("weixinId");
			b.weixinName = body.optString("nickname", null);
			binds().add(b);
			return StubServer.ok(null);
		});
	}

	/** The account of the request's session when it is the body's userjid, else null. */
	private Account mine(JSONObject head, JSONObject body) {
		Account me = session(head.optString("sessionId", null));
		return me != null && me.jid.equals(body.optString("userjid")) ? me : null;
	}

	/** agree 1 makes the request a bindship; anything else withdraws, refuses or unbinds it. */
	private JSONObject answer(Bind b, int agree) throws JSONException {
		if (agree == 1) {
			b.status = 1;
		} else {
			binds().remove(b);
		}
		return StubServer.ok(new JSONObject().put("status", agree == 1 ? 1 : 0));
	}
}
