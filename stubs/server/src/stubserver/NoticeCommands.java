// Server stand-in, notice area: 608 count of new notices, from data/notices.json.
package stubserver;

import com.google.gson.JsonElement;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class NoticeCommands {
	final StubServer server;

	NoticeCommands(StubServer server) {
		this.server = server;
	}

	/** Notices dated (unix seconds) after lastTime (milliseconds, as the app sends it). */
	Object c608(StubServer.Req r) {
		long lastTime = r.getLong("lastTime", 0);
		int n = 0;
		for (JsonElement e : server.data("notices").getAsJsonArray("notices"))
			if (Long.parseLong(str(e.getAsJsonObject(), "date")) * 1000 > lastTime)
				n++;
		return obj("newNoticeCount", String.valueOf(n));
	}
}
