// Server stand-in, About area: 1001 article list, and the article pages at the URLs data/articles.json names.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class AboutCommands {
	final StubServer server;

	AboutCommands(StubServer server) {
		this.server = server;
		server.page("/articles/", this::articlePage);
	}

	/** First-level articles, paged by start (and pageSize, which the app does not send); one with children has isSecondAbout 1 and its list in place of url. */
	Object c1001(StubServer.Req r) {
		List<Object> list = new ArrayList<>();
		for (JsonElement e : server.data("articles").getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (a.has("children")) {
				List<Object> second = new ArrayList<>();
				for (JsonElement c : a.getAsJsonArray("children"))
					second.add(obj("secondAboutId", str(c.getAsJsonObject(), "id"), "secondAboutTitle",
							str(c.getAsJsonObject(), "title"), "secondUrl", str(c.getAsJsonObject(), "url")));
				list.add(obj("aboutId", str(a, "id"), "aboutTitle", str(a, "title"), "isSecondAbout", 1,
						"secondAboutList", second));
			} else {
				list.add(obj("aboutId", str(a, "id"), "aboutTitle", str(a, "title"), "isSecondAbout", 0,
						"url", str(a, "url")));
			}
		}
		return obj("listTotalCount", list.size(), "aboutList", HotelCommands.page(list, r));
	}

	/** The article (either level) whose url has this path, as an HTML page. */
	String articlePage(String path) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : server.data("articles").getAsJsonArray("articles")) {
			all.add(e.getAsJsonObject());
			if (e.getAsJsonObject().has("children"))
				for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children"))
					all.add(c.getAsJsonObject());
		}
		for (JsonObject a : all)
			if (!str(a, "url").isEmpty() && path.equals(URI.create(str(a, "url")).getPath()))
				return html(str(a, "title"), str(a, "body"));
		return null;
	}

	/** A small HTML page; body is HTML already. */
	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
