// Server stand-in, user area: 801 login, 802-805 register and forgotten password, 602 my info, 603 password, against data/users.json (changed in memory by later calls).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
		if (u == null || !passwordMd5(u).equalsIgnoreCase(r.get("password")))
			return new StubServer.Reply("用户名或密码错误", obj("loginStatus", StubServer.FAILED));
		return obj("userId", str(u, "userId"), "userName", str(u, "userName"), "realNameCs", str(u, "realNameCs"),
				"realNameEng", str(u, "realNameEng"), "phone", str(u, "phone"), "email", str(u, "email"),
				"sex", u.get("sex").getAsInt(), "loginStatus", StubServer.SUCCESS);
	}

	/** Forgotten password, step 1: the user by userNameOrCardNumber, with the mail and phone partly hidden. */
	Object c802(StubServer.Req r) {
		String name = r.need("userNameOrCardNumber");
		JsonObject u = user("userName", name);
		if (u == null) {
			for (JsonElement e : server.data("users").getAsJsonArray("users")) {
				JsonElement card = e.getAsJsonObject().get("card");
				if (card != null && card.isJsonObject() && name.equals(str(card.getAsJsonObject(), "cardNumber")))
					u = e.getAsJsonObject();
			}
		}
		if (u == null)
			return obj("submitStatus", StubServer.FAILED, "statusInfo", "没有这个用户名或会员卡号");
		return obj("submitStatus", StubServer.SUCCESS, "statusInfo", "", "userId", str(u, "userId"),
				"mail", hideMail(str(u, "email")), "phone", hide(str(u, "phone"), 3, 4));
	}

	/** Register: a new user, unless userName is taken. */
	Object c803(StubServer.Req r) {
		String name = r.need("userName");
		if (user("userName", name) != null)
			return new StubServer.Reply("用户名已存在", obj("signupStatus", String.valueOf(StubServer.FAILED)));
		long id = 10000;
		for (JsonElement e : server.data("users").getAsJsonArray("users"))
			id = Math.max(id, Long.parseLong(str(e.getAsJsonObject(), "userId")));
		JsonObject u = new JsonObject();
		u.addProperty("userId", String.valueOf(id + 1));
		u.addProperty("userName", name);
		u.addProperty("passwordMd5", r.need("password"));
		u.addProperty("realNameCs", r.get("realNameCs"));
		u.addProperty("realNameEng", r.get("realNameEng"));
		u.addProperty("phone", r.get("phone"));
		u.addProperty("email", r.get("email"));
		u.addProperty("sex", (int) r.getLong("sex", 1));
		u.add("card", null);
		server.data("users").getAsJsonArray("users").add(u);
		return obj("signupStatus", String.valueOf(StubServer.SUCCESS), "userId", str(u, "userId"));
	}

	/**
	 * Forgotten password, step 2: mailOrPhone must be the user's mail (reciveType 0) or phone (1);
	 * a verify code is then sent there. It is kept in state "verifyCodes" by userId and logged.
	 */
	Object c804(StubServer.Req r) {
		JsonObject u = user("userId", r.need("userId"));
		boolean byMail = !"1".equals(r.get("reciveType"));
		String to = u == null ? "" : str(u, byMail ? "email" : "phone");
		if (to.isEmpty() || !to.equalsIgnoreCase(r.get("mailOrPhone").trim()))
			return obj("verifyStatus", StubServer.FAILED, "statusInfo", byMail ? "邮箱与账户不符" : "手机号码与账户不符");
		String code = String.format("%06d", new SecureRandom().nextInt(1000000));
		verifyCodes().put(str(u, "userId"), code);
		System.out.println("stub server: verify code " + code + " sent to " + to);
		return obj("verifyStatus", StubServer.SUCCESS, "statusInfo", "验证码已发送至 " + to);
	}

	/** Forgotten password, step 3: verifyCode from step 2, then passwords (MD5) becomes the password. */
	Object c805(StubServer.Req r) {
		String userId = r.need("userId");
		JsonObject u = user("userId", userId);
		String code = verifyCodes().get(userId);
		if (u == null || code == null || !code.equals(r.get("verifyCode").trim()))
			return obj("findStatus", StubServer.FAILED, "statusInfo", "验证码错误");
		verifyCodes().remove(userId);
		setPasswordMd5(u, r.need("passwords"));
		return obj("findStatus", StubServer.SUCCESS, "statusInfo", "");
	}

	/** My info: phone and email of userId, after userPassword (MD5) is checked. */
	Object c602(StubServer.Req r) {
		JsonObject u = checked(r.need("userId"), r.get("userPassword"));
		if (u == null)
			return new StubServer.Reply("密码错误", obj("modifyStatus", StubServer.FAILED));
		u.addProperty("phone", r.need("phone"));
		u.addProperty("email", r.need("email"));
		return obj("modifyStatus", StubServer.SUCCESS);
	}

	/** Change password: oldPassword must match; newPassword (MD5) replaces it. */
	Object c603(StubServer.Req r) {
		JsonObject u = checked(r.need("userId"), r.get("oldPassword"));
		if (u == null)
			return new StubServer.Reply("原密码错误", obj("modifyStatus", StubServer.FAILED));
		setPasswordMd5(u, r.need("newPassword"));
		return obj("modifyStatus", StubServer.SUCCESS);
	}

	/** The user whose field equals value, or null. */
	JsonObject user(String field, String value) {
		for (JsonElement e : server.data("users").getAsJsonArray("users"))
			if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), field)))
				return e.getAsJsonObject();
		return null;
	}

	/** The user userId if passwordMd5 is that user's, else null. */
	JsonObject checked(String userId, String passwordMd5) {
		JsonObject u = user("userId", userId);
		return u != null && passwordMd5(u).equalsIgnoreCase(passwordMd5) ? u : null;
	}

	/** MD5 hex of the password: users.json holds it as typed, a password set later only as its MD5. */
	static String passwordMd5(JsonObject u) {
		return u.has("passwordMd5") ? str(u, "passwordMd5") : StubServer.md5(str(u, "password"));
	}

	static void setPasswordMd5(JsonObject u, String md5) {
		u.remove("password");
		u.addProperty("passwordMd5", md5.toLowerCase());
	}

	Map<String, String> verifyCodes() {
		@SuppressWarnings("unchecked")
		Map<String, String> codes = (Map<String, String>) server.state.computeIfAbsent("verifyCodes",
				k -> new ConcurrentHashMap<String, String>());
		return codes;
	}

	/** text with all but the first keepStart and last keepEnd characters as '*'. */
	static String hide(String text, int keepStart, int keepEnd) {
		if (text.length() <= keepStart + keepEnd)
			return text;
		return text.substring(0, keepStart) + "*".repeat(text.length() - keepStart - keepEnd)
				+ text.substring(text.length() - keepEnd);
	}

	static String hideMail(String mail) {
		int at = mail.indexOf('@');
		return at < 0 ? hide(mail, 2, 0) : hide(mail.substring(0, at), Math.min(2, at), 0) + mail.substring(at);
	}
}
