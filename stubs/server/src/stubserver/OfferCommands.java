// Server stand-in, member offers area: 401 areas, 402 types, 403 offers, and each offer's page, from data/offers.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class OfferCommands {
	static final String PAGE_URL = "http://www.hostel-app.example/offers/";

	final StubServer server;

	OfferCommands(StubServer server) {
		this.server = server;
		server.page("/offers/", this::offerPage);
	}

	/** Areas grouped by the first letter of their pinyin, letters in order. */
	Object c401(StubServer.Req r) {
		Map<String, List<Object>> byLetter = new TreeMap<>();
		for (JsonObject a : items("areas")) {
			String letter = str(a, "pinyin").substring(0, 1).toUpperCase();
			byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(obj("newsCityName", str(a, "name"),
					"newsCityId", str(a, "id")));
		}
		List<Object> groups = new ArrayList<>();
		for (Map.Entry<String, List<Object>> e : byLetter.entrySet())
			groups.add(obj("newsCityFirstChar", e.getKey(), "newsCityInCharCount", e.getValue().size(),
					"newsCityInCharList", e.getValue()));
		return obj("newsCityListCount", groups.size(), "newsCityList", groups);
	}

	Object c402(StubServer.Req r) {
		List<Object> types = new ArrayList<>();
		for (JsonObject t : items("types"))
			types.add(obj("newsSortName", str(t, "name"), "newsSortId", str(t, "id")));
		return obj("newsSortListCount", types.size(), "newsSortList", types);
	}

	/** Offers of area newsCityId and type newsSortId (empty: any) whose title or text holds keyword, paged by start and pageSize. */
	Object c403(StubServer.Req r) {
		String area = r.get("newsCityId");
		String type = r.get("newsSortId");
		String keyword = r.get("keyword").trim().toLowerCase();
		List<Object> found = new ArrayList<>();
		for (JsonObject o : items("offers")) {
			if (!area.isEmpty() && !area.equals(str(o, "area")))
				continue;
			if (!type.isEmpty() && !type.equals(str(o, "type")))
				continue;
			if (!keyword.isEmpty() && !(str(o, "title") + "\n" + str(o, "text")).toLowerCase().contains(keyword))
				continue;
			found.add(obj("newsSortId", str(o, "type"), "newsTitle", str(o, "title"), "newsContent", str(o, "text"),
					"newsUrl", PAGE_URL + str(o, "id") + ".html", "newsSortName", str(named("types", str(o, "type")), "name"),
					"newsCityName", str(named("areas", str(o, "area")), "name")));
		}
		int start = (int) Math.min(Math.max(0, r.getLong("start", 0)), found.size());
		int pageSize = (int) r.getLong("pageSize", 20);
		if (pageSize <= 0)
			pageSize = 20;
		List<Object> page = new ArrayList<>(found.subList(start, Math.min(start + pageSize, found.size())));
		return obj("newsListCount", found.size(), "newsList", page);
	}

	/** /offers/<id>.html: the offer's title, area, type, picture and text. */
	String offerPage(String path) {
		for (JsonObject o : items("offers")) {
			if (path.equals("/offers/" + str(o, "id") + ".html")) {
				String body = "<p>" + AboutCommands.escape(str(named("areas", str(o, "area")), "name") + " · "
						+ str(named("types", str(o, "type")), "name")) + "</p><img src=\"" + AboutCommands.escape(str(o, "picture"))
						+ "\" style=\"width:100%\"><p>" + AboutCommands.escape(str(o, "text")) + "</p>";
				return AboutCommands.html(str(o, "title"), body);
			}
		}
		return null;
	}

	List<JsonObject> items(String name) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : server.data("offers").getAsJsonArray(name))
			list.add(e.getAsJsonObject());
		return list;
	}

	/** The entry of areas or types with this id, or null. */
	JsonObject named(String name, String id) {
		for (JsonObject o : items(name))
			if (str(o, "id").equals(id))
				return o;
		return null;
	}
}
