// Server stand-in, favourites area: 301 add, 303 list, 304 remove a user's favourite hotels, kept in state list "favourites"; 302 a hotel for the offline download.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

class FavouriteCommands {
	final StubServer server;
	final HotelCommands hotels;

	FavouriteCommands(StubServer server) {
		this.server = server;
		hotels = new HotelCommands(server);
	}

	/** hotelId becomes a favourite of collectUserId (once). */
	Object c301(StubServer.Req r) {
		String userId = r.need("collectUserId");
		String hotelId = r.need("hotelId");
		if (new UserCommands(server).user("userId", userId) == null || hotels.hotel(hotelId) == null)
			return new StubServer.Reply("收藏失败", obj("collectStatus", String.valueOf(StubServer.FAILED)));
		if (find(userId, hotelId) == null)
			favourites().add(obj("userId", userId, "hotelId", hotelId));
		return obj("collectStatus", String.valueOf(StubServer.SUCCESS));
	}

	/** The favourite hotels of collectUserId, last added first, as the hotel list gives them. */
	Object c303(StubServer.Req r) {
		String userId = r.need("collectUserId");
		List<Object> found = new ArrayList<>();
		List<Map<String, Object>> favourites = favourites();
		synchronized (favourites) {
			for (Map<String, Object> f : favourites) {
				JsonObject h = hotels.hotel(String.valueOf(f.get("hotelId")));
				if (userId.equals(f.get("userId")) && h != null)
					found.add(0, hotels.listItem(h, 0, 0));
			}
		}
		return obj("listTotalCount", found.size(), "totalPage", found.isEmpty() ? 0 : 1, "pageSize", found.size(),
				"hotelList", found);
	}

	/** hotelId is no longer a favourite of collectUserId. */
	Object c304(StubServer.Req r) {
		Map<String, Object> f = find(r.need("collectUserId"), r.need("hotelId"));
		if (f == null)
			return new StubServer.Reply("没有这个收藏", obj("deleteStatus", String.valueOf(StubServer.FAILED)));
		favourites().remove(f);
		return obj("deleteStatus", String.valueOf(StubServer.SUCCESS));
	}

	/** The offline download of a favourite: the hotel's detail (as 104) with its pictures (as 105) in one answer. */
	@SuppressWarnings("unchecked")
	Object c302(StubServer.Req r) {
		Map<String, Object> detail = (Map<String, Object>) hotels.c104(r);
		detail.put("hotelImgList", ((Map<String, Object>) hotels.c105(r)).get("hotelImgList"));
		return detail;
	}

	List<Map<String, Object>> favourites() {
		return server.list("favourites");
	}

	Map<String, Object> find(String userId, String hotelId) {
		List<Map<String, Object>> favourites = favourites();
		synchronized (favourites) {
			for (Map<String, Object> f : favourites)
				if (userId.equals(f.get("userId")) && hotelId.equals(f.get("hotelId")))
					return f;
		}
		return null;
	}
}
