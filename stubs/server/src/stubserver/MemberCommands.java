// Server stand-in, member card area: 501 card state of a user, from the "card" of data/users.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class MemberCommands {
	final StubServer server;

	MemberCommands(StubServer server) {
		this.server = server;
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
}
