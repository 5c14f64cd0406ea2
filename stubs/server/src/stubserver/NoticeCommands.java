// Server stand-in, notice area: 608 count of new notices, 607 the notices, and their pages, from data/notices.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class NoticeCommands {
	final StubServer server;

	NoticeCommands(StubServer server) {
		this.server = server;
		server.page("/notices/", this::noticePage);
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

	/** All notices, newest first, paged by start and pageSize. */
	Object c607(StubServer.Req r) {
		List<JsonObject> notices = new ArrayList<>();
		for (JsonElement e : server.data("notices").getAsJsonArray("notices"))
			notices.add(e.getAsJsonObject());
		notices.sort((a, b) -> Long.compare(Long.parseLong(str(b, "date")), Long.parseLong(str(a, "date"))));
		List<Object> items = new ArrayList<>();
		for (JsonObject n : notices)
			// "notceUrl" is the key the app's model reads
			items.add(obj("noticeId", str(n, "id"), "noticeTitle", str(n, "title"), "noticeDate", str(n, "date"),
					"notceUrl", str(n, "url")));
		return obj("listTotalCount", items.size(), "noticeList", HotelCommands.page(items, r));
	}

	/** The page a notice's url names: its title and text. */
	String noticePage(String path) {
		for (JsonElement e : server.data("notices").getAsJsonArray("notices")) {
			JsonObject n = e.getAsJsonObject();
			if (str(n, "url").endsWith(path))
				return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(n, "title") + "</title></head><body><h3>"
						+ str(n, "title") + "</h3><p>" + str(n, "text") + "</p></body></html>";
		}
		return null;
	}
}
