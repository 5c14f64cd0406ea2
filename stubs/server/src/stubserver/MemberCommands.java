// Server stand-in, member card area: 501 card state, 502 application, 504 pay URL, 505 renewal check, 506 renewal order, from the "card" of data/users.json and data/member.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class MemberCommands {
	final StubServer server;

	MemberCommands(StubServer server) {
		this.server = server;
		server.page(URI.create(str(member(), "payPage")).getPath(), this::payPage);
	}

	/** The card of userId; a user without a card gets status 3, which the app sends to the buy screen. */
	Object c501(StubServer.Req r) {
		JsonObject u = new UserCommands(server).user("userId", r.need("userId"));
		if (u == null)
			throw new StubServer.Fail(403, "没有这个用户 " + r.get("userId"));
		JsonElement c = u.get("card");
		if (c == null || c.isJsonNull())
			return obj("cardStatus", "3");
		JsonObject card = c.getAsJsonObject();
		return obj("cardStatus", str(card, "cardStatus"), "serialNumber", str(card, "serialNumber"),
				"cardNumber", str(card, "cardNumber"), "cardRealNameCS", str(card, "cardRealNameCS"),
				"cardRealNameEng", str(card, "cardRealNameEng"), "cardBirthday", str(card, "cardBirthday"),
				"cardProvince", str(card, "cardProvince"), "price", str(card, "price"),
				"validityTime", str(card, "validityTime"));
	}

	/**
	 * The card application of MemberCofirmActivity (paperType as the label shown, or its id): the user's card becomes
	 * applied and unpaid (status 2) with a new order; answers the order and its pay page.
	 */
	Object c502(StubServer.Req r) {
		JsonObject u = user(r);
		JsonObject old = card(u);
		if (old != null && !"3".equals(str(old, "cardStatus")))
			throw new StubServer.Fail(403, "已有会员卡");
		JsonObject card = new JsonObject();
		card.addProperty("cardRealNameCS", r.need("realName"));
		card.addProperty("cardRealNameEng", str(u, "realNameEng"));
		card.addProperty("cardBirthday", r.get("birthday"));
		card.addProperty("cardProvince", r.get("province"));
		card.addProperty("cardNumber", "");
		card.addProperty("validityTime", "");
		card.addProperty("paperType", paperType(r.need("paperType")));
		card.addProperty("paperNumber", r.need("paperNumber"));
		for (String f : new String[] { "nation", "city", "HomeAddress", "zipcode", "telephone" })
			card.addProperty(f, r.get(f));
		u.add("card", card);
		return order(u, card, r.need("expressType"), "");
	}

	/** The pay page of the user's unpaid order serialNumber. */
	Object c504(StubServer.Req r) {
		JsonObject card = card(user(r));
		if (card == null || !"2".equals(str(card, "cardStatus")) || !str(card, "serialNumber").equals(r.need("serialNumber")))
			throw new StubServer.Fail(403, "没有待支付的订单 " + r.get("serialNumber"));
		return obj("payUrl", payUrl(str(card, "serialNumber")));
	}

	/** Whether cardNumber and paperNumber are the user's card (status "1": may renew), with the holder's details on file. */
	Object c505(StubServer.Req r) {
		JsonObject u = user(r);
		JsonObject card = card(u);
		if (card == null || !"0".equals(str(card, "cardStatus")) || !str(card, "cardNumber").equals(r.get("cardNumber"))
				|| !str(card, "paperNumber").equals(r.get("paperNumber")))
			return new StubServer.Reply("卡号或证件号码不符", obj("status", "0"));
		return obj("status", "1", "HomeAddress", str(card, "HomeAddress"), "zipcode", str(card, "zipcode"),
				"telephone", str(card, "telephone"), "realName", str(card, "cardRealNameCS"), "paperType", str(card, "paperType"),
				"paperNumber", str(card, "paperNumber"), "nation", str(card, "nation"), "province", str(card, "cardProvince"),
				"city", str(card, "city"), "birthday", str(card, "cardBirthday"), "sex", str(u, "sex"));
	}

	/**
	 * The renewal order of MemberRenewalsConfirmActivity for the user's card cardNumber: the card becomes unpaid (status 2)
	 * until paid, then runs validityMonths from its expiry, or from the payment day when it has expired.
	 */
	Object c506(StubServer.Req r) {
		JsonObject u = user(r);
		JsonObject card = card(u);
		if (card == null || !"0".equals(str(card, "cardStatus")) || !str(card, "cardNumber").equals(r.need("cardNumber")))
			throw new StubServer.Fail(403, "没有这张会员卡 " + r.get("cardNumber"));
		for (String f : new String[] { "HomeAddress", "zipcode", "telephone", "receiver" })
			card.addProperty(f, r.get(f));
		return order(u, card, r.need("expressType"), str(card, "validityTime"));
	}

	/** For tests, standing in for the billing service: the user's unpaid order is paid, the card bought (status 1). */
	boolean paid(String userName) {
		JsonObject u = new UserCommands(server).user("userName", userName);
		JsonObject card = card(u);
		if (card == null || !"2".equals(str(card, "cardStatus")))
			return false;
		if (str(card, "cardNumber").isEmpty())
			card.addProperty("cardNumber", "YH" + Calendar.getInstance().get(Calendar.YEAR) + str(u, "userId"));
		long until = validUntil(str(card, "renewFrom"));
		card.addProperty("validityTime", String.valueOf(until));
		card.addProperty("cardStatus", "1");
		card.remove("renewFrom");
		for (Map<String, Object> o : server.<Map<String, Object>>list("memberOrders"))
			if (str(card, "serialNumber").equals(o.get("serialNumber")))
				o.put("paid", until);
		return true;
	}

	// ---- helpers

	/** A new unpaid order on card (renewFrom: the expiry a renewal extends, "" for a new card), as PayReturnInfo. */
	private Object order(JsonObject u, JsonObject card, String expressType, String renewFrom) {
		JsonObject express = null;
		for (JsonElement e : member().getAsJsonArray("expresses"))
			if (str(e.getAsJsonObject(), "id").equals(expressType))
				express = e.getAsJsonObject();
		if (express == null)
			throw new StubServer.Fail(403, "未知的寄送方式 " + expressType);
		List<Map<String, Object>> orders = server.list("memberOrders");
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String serial = String.format("SN%s%04d", day, orders.size() + 1);
		String deal = String.format("MD%s%04d", day, orders.size() + 1);
		String total = String.valueOf(Integer.parseInt(str(member(), "cardPrice")) + Integer.parseInt(str(express, "price")));
		card.addProperty("cardStatus", "2");
		card.addProperty("serialNumber", serial);
		card.addProperty("price", total);
		card.addProperty("expressType", expressType);
		if (!renewFrom.isEmpty())
			card.addProperty("renewFrom", renewFrom);
		orders.add(obj("serialNumber", serial, "memberDealNumber", deal, "userId", str(u, "userId"), "totalPrice", total,
				"express", str(express, "name"), "renewFrom", renewFrom));
		return obj("memberDealNumber", deal, "serialNumber", serial, "totalPrice", total, "payUrl", payUrl(serial));
	}

	/** The pay page of an order: what is owed, and whether the billing service has reported it paid ("paid": the new expiry). */
	String payPage(String path) {
		for (Map<String, Object> o : server.<Map<String, Object>>list("memberOrders")) {
			if (path.equals(URI.create(payUrl((String) o.get("serialNumber"))).getPath())) {
				Object paid = o.get("paid");
				return AboutCommands.html("会员卡支付", "<p>订单号：" + o.get("memberDealNumber") + "</p><p>流水号："
						+ o.get("serialNumber") + "</p><p>" + ("".equals(o.get("renewFrom")) ? "新办会员卡" : "会员卡续期")
						+ "，寄送：" + AboutCommands.escape(String.valueOf(o.get("express"))) + "</p><p>应付金额：￥"
						+ o.get("totalPrice") + "</p><p>" + (paid == null ? "支付后" : "") + "有效期至："
						+ new SimpleDateFormat("yyyy-MM-dd").format(new Date((paid == null ? validUntil((String) o.get("renewFrom"))
								: (Long) paid) * 1000)) + "</p><p>状态：" + (paid == null ? "未支付" : "已支付") + "</p>");
			}
		}
		return null;
	}

	private String payUrl(String serial) {
		return str(member(), "payPage") + serial + ".html";
	}

	private JsonObject member() {
		return server.data("member");
	}

	/** The user of field userId; an unknown one answers 403. */
	private JsonObject user(StubServer.Req r) {
		JsonObject u = new UserCommands(server).user("userId", r.need("userId"));
		if (u == null)
			throw new StubServer.Fail(403, "没有这个用户 " + r.get("userId"));
		return u;
	}

	private static JsonObject card(JsonObject u) {
		JsonElement c = u == null ? null : u.get("card");
		return c == null || c.isJsonNull() ? null : c.getAsJsonObject();
	}

	/** The id of a paper type given by id or by one of its names. */
	private String paperType(String text) {
		for (JsonElement e : member().getAsJsonArray("paperTypes")) {
			JsonObject t = e.getAsJsonObject();
			if (str(t, "id").equals(text))
				return text;
			for (JsonElement n : t.getAsJsonArray("names"))
				if (n.getAsString().equals(text))
					return str(t, "id");
		}
		throw new StubServer.Fail(403, "未知的证件类型 " + text);
	}

	/** Expiry (unix seconds) of a card paid now: validityMonths from renewFrom, or from now when that is "" or past. */
	private long validUntil(String renewFrom) {
		long now = System.currentTimeMillis() / 1000;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis((renewFrom.isEmpty() ? now : Math.max(now, Long.parseLong(renewFrom))) * 1000);
		c.add(Calendar.MONTH, member().get("validityMonths").getAsInt());
		return c.getTimeInMillis() / 1000;
	}
}
