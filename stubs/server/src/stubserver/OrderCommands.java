// Server stand-in, order area: 106 book a room, 605 my orders, 606 cancel an order, and the pay page; orders live in state list "bookings".
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class OrderCommands {
	/** Host of the pay pages (one of the app's hosts). */
	static final String PAY_PAGE = "http://www.hostel-app.example/pay/";

	final StubServer server;
	final HotelCommands hotels;
	final UserCommands users;

	OrderCommands(StubServer server) {
		this.server = server;
		hotels = new HotelCommands(server);
		users = new UserCommands(server);
		server.page("/pay/", this::payPage);
	}

	/**
	 * Books memberNumber rooms at the member price and normalNumber at the normal price from
	 * checkinDate to checkoutDate (unix seconds). The rooms are paid at the front desk
	 * (detailPrice); online only the service fee, per room, is due, through the pay page.
	 */
	Object c106(StubServer.Req r) {
		JsonObject u = users.checked(r.need("userId"), r.get("userPassword"));
		if (u == null)
			return refused("用户验证失败，请重新登录");
		JsonObject h = hotels.hotel(r.need("hotelId"));
		JsonObject room = null;
		if (h != null)
			for (JsonElement e : h.getAsJsonArray("rooms"))
				if (str(e.getAsJsonObject(), "id").equals(r.get("roomId")))
					room = e.getAsJsonObject();
		if (room == null)
			return refused("没有这个房型");
		long in = r.getLong("checkinDate", 0);
		long out = r.getLong("checkoutDate", 0);
		long nights = Math.round((out - in) / 86400.0);
		int member = (int) r.getLong("memberNumber", 0);
		int normal = (int) r.getLong("normalNumber", 0);
		if (nights <= 0 || member < 0 || normal < 0 || member + normal <= 0)
			return refused("请选择入住日期和房间数");
		if (member + normal > hotels.roomLeft(h, room, in, out))
			return refused("房间不足");
		double total = (Double.parseDouble(str(room, "priceForMember")) * member
				+ Double.parseDouble(str(room, "priceForNormal")) * normal) * nights;
		double service = Double.parseDouble(str(room, "priceForService")) * (member + normal);
		List<Map<String, Object>> bookings = server.list("bookings");
		Map<String, Object> b;
		synchronized (bookings) {
			String number = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", bookings.size() + 1);
			// dealStatus 1: booked, not paid; 2: cancelled; 3: paid
			b = obj("dealNumber", number, "dealStatus", "1", "userId", str(u, "userId"), "hotelId", str(h, "id"),
					"roomId", str(room, "id"), "checkinDate", in, "checkoutDate", out, "rooms", member + normal,
					"memberNumber", member, "normalNumber", normal, "manNumber", r.getLong("manNumber", 0),
					"womanNumber", r.getLong("womanNumber", 0), "realName", r.get("realName"), "phone", r.get("phone"),
					"email", r.get("email"), "totalPrice", HotelCommands.price(total),
					"detailPrice", HotelCommands.price(total), "priceForService", HotelCommands.price(service),
					"created", System.currentTimeMillis());
			bookings.add(b);
		}
		return obj("dealNumber", b.get("dealNumber"), "dealStatus", StubServer.SUCCESS, "dealStatusInfo", "预订成功",
				"totalPrice", b.get("totalPrice"), "detailPrice", b.get("detailPrice"),
				"priceForService", b.get("priceForService"), "checkinDate", String.valueOf(in),
				"checkoutDate", String.valueOf(out), "payUrl", PAY_PAGE + b.get("dealNumber") + ".html");
	}

	/** The orders of userId, newest first, paged by start and pageSize. */
	Object c605(StubServer.Req r) {
		String userId = r.need("userId");
		List<Object> mine = new ArrayList<>();
		List<Map<String, Object>> bookings = server.list("bookings");
		synchronized (bookings) {
			for (Map<String, Object> b : bookings)
				if (userId.equals(b.get("userId")))
					mine.add(0, item(b));
		}
		return obj("listTotalCount", String.valueOf(mine.size()), "dealList", HotelCommands.page(mine, r));
	}

	/** Cancels dealNumber of userId (userPassword checked) with its reason, unless already cancelled. */
	Object c606(StubServer.Req r) {
		if (users.checked(r.need("userId"), r.get("userPassword")) == null)
			return new StubServer.Reply("用户验证失败，请重新登录", obj("cancelStatus", StubServer.FAILED));
		Map<String, Object> b = order(r.need("dealNumber"));
		if (b == null || !r.get("userId").equals(b.get("userId")))
			return new StubServer.Reply("没有这个订单", obj("cancelStatus", StubServer.FAILED));
		if (!"1".equals(b.get("dealStatus")) && !"3".equals(b.get("dealStatus")))
			return new StubServer.Reply("订单已取消", obj("cancelStatus", StubServer.FAILED));
		b.put("dealStatus", "2");
		b.put("reason", r.get("reason"));
		return obj("cancelStatus", StubServer.SUCCESS);
	}

	/** /pay/<dealNumber>.html: the billing service's page; it takes no payment, so the order stays unpaid. */
	String payPage(String path) {
		String number = path.substring("/pay/".length()).replaceFirst("\\.html$", "");
		Map<String, Object> b = order(number);
		if (b == null)
			return null;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
				+ "<h3>订单号 " + number + "</h3><p>应付服务费：¥ " + b.get("priceForService") + "</p>"
				+ "<p>支付状态：" + ("3".equals(b.get("dealStatus")) ? "已支付" : "未支付") + "</p>"
				+ "<p>支付服务暂不可用，订单未支付。</p></body></html>";
	}

	Map<String, Object> order(String dealNumber) {
		List<Map<String, Object>> bookings = server.list("bookings");
		synchronized (bookings) {
			for (Map<String, Object> b : bookings)
				if (dealNumber.equals(b.get("dealNumber")))
					return b;
		}
		return null;
	}

	/** One order as 605 lists it. */
	Object item(Map<String, Object> b) {
		JsonObject h = hotels.hotel(String.valueOf(b.get("hotelId")));
		JsonObject room = new JsonObject();
		for (JsonElement e : h.getAsJsonArray("rooms"))
			if (str(e.getAsJsonObject(), "id").equals(b.get("roomId")))
				room = e.getAsJsonObject();
		String province = "";
		for (JsonElement p : server.data("hotels").getAsJsonArray("provinces"))
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities"))
				if (str(c.getAsJsonObject(), "name").equals(str(h, "city")))
					province = str(p.getAsJsonObject(), "name");
		return obj("dealNumber", b.get("dealNumber"), "dealStatus", b.get("dealStatus"), "hotelId", str(h, "id"),
				"hotelName", str(h, "name"), "hotelAddressName", str(h, "address"), "roomKeepTime", str(h, "roomKeepTime"),
				"roomName", str(room, "name"), "province", province, "city", str(h, "city"),
				"checkinDate", String.valueOf(b.get("checkinDate")), "checkoutDate", String.valueOf(b.get("checkoutDate")),
				"myRealName", b.get("realName"), "myPhone", b.get("phone"), "myEmail", b.get("email"),
				"totalPrice", b.get("totalPrice"), "detailPrice", b.get("detailPrice"),
				"priceForService", b.get("priceForService"),
				// only a paid service fee comes back; the billing service never reports one paid
				"returnPrice", "3".equals(b.get("dealStatus")) ? b.get("priceForService") : "0",
				"telephone", str(h, "phone"), "number", String.valueOf(HotelCommands.toLong(b.get("manNumber"))
						+ HotelCommands.toLong(b.get("womanNumber"))),
				"memberNumber", String.valueOf(b.get("memberNumber")), "normalNumber", String.valueOf(b.get("normalNumber")),
				"manNumber", String.valueOf(b.get("manNumber")), "womanNumber", String.valueOf(b.get("womanNumber")));
	}

	static Object refused(String info) {
		return obj("dealStatus", StubServer.FAILED, "dealStatusInfo", info);
	}
}
