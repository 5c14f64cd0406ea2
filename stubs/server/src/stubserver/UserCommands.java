// Server stand-in, user area: 801 login, against data/users.json (changed in memory by later calls).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class UserCommands {
	final StubServer server;

	UserCommands(StubServer server) {
		this.server = server;
	}

	/** userName and password (MD5 hex of the typed password); loginStatus says whether they match. */
	Object c801(StubServer.Req r) {
		JsonObject u = user("userName", r.get("userName"));
		if (u == null || !StubServer.md5(str(u, "password")).equalsIgnoreCase(r.get("password")))
			return new StubServer.Reply("用户名或密码错误", obj("loginStatus", StubServer.FAILED));
		return obj("userId", str(u, "userId"), "userName", str(u, "userName"), "realNameCs", str(u, "realNameCs"),
				"realNameEng", str(u, "realNameEng"), "phone", str(u, "phone"), "email", str(u, "email"),
				"sex", u.get("sex").getAsInt(), "loginStatus", StubServer.SUCCESS);
	}

	/** The user whose field equals value, or null. */
	JsonObject user(String field, String value) {
		for (JsonElement e : server.data("users").getAsJsonArray("users"))
			if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), field)))
				return e.getAsJsonObject();
		return null;
	}
}
