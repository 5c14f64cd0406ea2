// Server stand-in, hotel area: 110 update time, 111 whole hotel tree, 103 hotel list, 104 hotel detail, 105 pictures, 901 hotels of a city or all, 604 the hotels of a user's stays, from data/hotels.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

class HotelCommands {
	final StubServer server;

	HotelCommands(StubServer server) {
		this.server = server;
	}

	/** Update time of the hotel data, unix seconds as text. */
	Object c110(StubServer.Req r) {
		return obj("updateDate", str(server.data("hotels"), "updateDate"));
	}

	/** Provinces, their cities grouped by first letter, and each city's hotels. */
	Object c111(StubServer.Req r) {
		List<Object> provinces = new ArrayList<>();
		for (JsonElement p : server.data("hotels").getAsJsonArray("provinces")) {
			JsonObject province = p.getAsJsonObject();
			Map<String, List<Object>> byLetter = new TreeMap<>();
			int inProvince = 0;
			for (JsonElement c : province.getAsJsonArray("cities")) {
				JsonObject city = c.getAsJsonObject();
				List<Object> hotels = new ArrayList<>();
				for (JsonObject h : hotels())
					if (str(h, "city").equals(str(city, "name")))
						hotels.add(obj("hotelName", str(h, "name"), "hotleId", str(h, "id"), "hotelPinyin", str(h, "pinyin")));
				inProvince += hotels.size();
				String letter = str(city, "pinyin").substring(0, 1).toUpperCase();
				byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(obj("city", str(city, "name"),
						"cityNamePinyin", str(city, "pinyin"), "hotelInCityCount", String.valueOf(hotels.size()),
						"hotelInCityList", hotels));
			}
			List<Object> groups = new ArrayList<>();
			for (Map.Entry<String, List<Object>> e : byLetter.entrySet())
				groups.add(obj("cityFirstChar", e.getKey(), "cityInCharCout", String.valueOf(e.getValue().size()),
						"cityList", e.getValue()));
			provinces.add(obj("province", str(province, "name"), "hotelInprovinceCount", String.valueOf(inProvince),
					"hotelsInProvinceList", groups));
		}
		return obj("listTotalCount", provinces.size(), "hotelList", provinces);
	}

	/** Hotels by cityId (a city name), hotelId or keywords, paged by start and pageSize. */
	Object c103(StubServer.Req r) {
		String city = r.get("cityId");
		String hotelId = r.get("hotelId");
		String keywords = r.get("keywords");
		long in = r.getLong("checkinDate", 0);
		long out = r.getLong("checkoutDate", 0);
		List<Object> found = new ArrayList<>();
		for (JsonObject h : hotels()) {
			if (!city.isEmpty() && !city.equals(str(h, "city")))
				continue;
			if (!hotelId.isEmpty() && !hotelId.equals(str(h, "id")))
				continue;
			if (!keywords.isEmpty() && !(str(h, "name") + str(h, "address") + str(h, "pinyin")).contains(keywords))
				continue;
			found.add(listItem(h, in, out));
		}
		int start = (int) Math.max(0, r.getLong("start", 0));
		int pageSize = (int) r.getLong("pageSize", found.size());
		if (pageSize <= 0)
			pageSize = Math.max(1, found.size());
		List<Object> page = found.subList(Math.min(start, found.size()), Math.min(start + pageSize, found.size()));
		return obj("listTotalCount", found.size(), "totalPage", (found.size() + pageSize - 1) / pageSize,
				"pageSize", pageSize, "hotelList", new ArrayList<>(page));
	}

	/** One hotel with its rooms, the rooms left counted for checkinDate to checkoutDate. */
	Object c104(StubServer.Req r) {
		JsonObject h = hotel(r.need("hotelId"));
		if (h == null)
			throw new StubServer.Fail(403, "没有这家酒店 " + r.get("hotelId"));
		long in = r.getLong("checkinDate", 0);
		long out = r.getLong("checkoutDate", 0);
		List<Object> rooms = new ArrayList<>();
		for (JsonElement e : h.getAsJsonArray("rooms")) {
			JsonObject room = e.getAsJsonObject();
			int left = roomLeft(h, room, in, out);
			rooms.add(obj("roomId", str(room, "id"), "roomName", str(room, "name"), "roomCoverImg", str(room, "picture"),
					"roomIntroduce", str(room, "introduction"), "priceForMember", str(room, "priceForMember"),
					"priceForNormal", str(room, "priceForNormal"), "priceForService", str(room, "priceForService"),
					// 2 full, 1 few left (the app shows how many), 0 enough
					"roomStatus", left <= 0 ? "2" : left <= 3 ? "1" : "0", "roomLeft", String.valueOf(Math.max(left, 0)),
					"upperLimit", str(room, "upperLimit"), "roomFacilityListCount", String.valueOf(room.getAsJsonArray("facilities").size()),
					"roomFacilityList", join(room.get("facilities")),
					"roomChuangwei", room.get("perBed").getAsBoolean() ? "Y" : "N"));
		}
		JsonObject t = h.getAsJsonObject("traffic");
		return obj("hotelId", str(h, "id"), "hotelName", str(h, "name"), "hotelCoverImg", cover(h),
				"hotleImgNumber", String.valueOf(h.getAsJsonArray("pictures").size()),
				"checkHereNumber", String.valueOf(checkHereCount(str(h, "id"))), "hotelAddress", str(h, "address"),
				"hotelintroduce", str(h, "introduction"), "roomListTotalCount", String.valueOf(rooms.size()),
				"hotelFacilityListCount", String.valueOf(h.getAsJsonArray("facilities").size()),
				"hotelTraffic", obj("hotelTrafficAirport", str(t, "airport"), "hotelTrafficTrain", str(t, "train"),
						"hotelTrafficBus", str(t, "bus"), "hotelTrafficDock", str(t, "dock"), "hotelTrafficSubway", str(t, "subway")),
				"roomList", rooms, "hotelLongitudeForAndroid", str(h, "longitude"), "hotelLatitudeForAndroid", str(h, "latitude"),
				"hotelFacilityList", join(h.get("facilities")), "roomKeepTime", str(h, "roomKeepTime"));
	}

	/** The hotel's pictures, titled with its name. */
	Object c105(StubServer.Req r) {
		JsonObject h = hotel(r.need("hotelId"));
		if (h == null)
			throw new StubServer.Fail(403, "没有这家酒店 " + r.get("hotelId"));
		List<Object> all = new ArrayList<>();
		JsonArray pictures = h.getAsJsonArray("pictures");
		for (int i = 0; i < pictures.size(); i++)
			all.add(obj("hotelId", str(h, "id"), "imgId", str(h, "id") + "-" + (i + 1), "hotelImg", pictures.get(i).getAsString(),
					"hotelImgTitle", str(h, "name")));
		return obj("listTotalCount", all.size(), "hotelImgList", page(all, r));
	}

	/**
	 * Hotels for the map and the shake: allInMap "1" all of them, otherwise those of city (a city
	 * name; the located name may carry a suffix such as 市). The app sends no coordinates and works
	 * out the distance itself.
	 */
	Object c901(StubServer.Req r) {
		boolean all = "1".equals(r.get("allInMap"));
		String city = r.get("city").trim();
		List<Object> found = new ArrayList<>();
		for (JsonObject h : hotels()) {
			String c = str(h, "city");
			if (all || !city.isEmpty() && (city.contains(c) || c.contains(city)))
				found.add(listItem(h, 0, 0));
		}
		return obj("listTotalCount", found.size(), "totalPage", found.isEmpty() ? 0 : 1, "pageSize", found.size(),
				"hotelList", found);
	}

	/**
	 * "My path": the hotels of userId's bookings not cancelled (state list "bookings"), each as 901
	 * gives it but with myCheckIndate (unix seconds) for the price: the map titles a stay with its
	 * date when it has no price.
	 */
	Object c604(StubServer.Req r) {
		String userId = r.need("userId");
		List<Object> found = new ArrayList<>();
		List<Map<String, Object>> bookings = server.list("bookings");
		synchronized (bookings) {
			for (Map<String, Object> b : bookings) {
				JsonObject h = hotel(String.valueOf(b.get("hotelId")));
				if (h != null && userId.equals(b.get("userId")) && !"2".equals(b.get("dealStatus"))) {
					Map<String, Object> item = listItem(h, 0, 0);
					item.remove("lowestPrice");
					item.put("myCheckIndate", String.valueOf(toLong(b.get("checkinDate"))));
					found.add(item);
				}
			}
		}
		return obj("listTotalCount", found.size(), "totalPage", found.isEmpty() ? 0 : 1, "pageSize", found.size(),
				"hotelList", found);
	}

	// ---- helpers for this and other areas

	/** The part of all that start and pageSize ask for (all of it when pageSize is missing). */
	static <T> List<T> page(List<T> all, StubServer.Req r) {
		int start = (int) Math.min(Math.max(0, r.getLong("start", 0)), all.size());
		long size = r.getLong("pageSize", all.size());
		int end = size <= 0 ? all.size() : (int) Math.min(all.size(), start + size);
		return new ArrayList<>(all.subList(start, end));
	}

	List<JsonObject> hotels() {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : server.data("hotels").getAsJsonArray("hotels"))
			list.add(e.getAsJsonObject());
		return list;
	}

	JsonObject hotel(String id) {
		for (JsonObject h : hotels())
			if (str(h, "id").equals(id))
				return h;
		return null;
	}

	/** A hotel as the list answers (103, 303, 901) give it, rooms left counted for in..out. */
	Map<String, Object> listItem(JsonObject h, long in, long out) {
		double lowest = Double.MAX_VALUE;
		boolean full = true;
		for (JsonElement room : h.getAsJsonArray("rooms")) {
			lowest = Math.min(lowest, Double.parseDouble(str(room.getAsJsonObject(), "priceForMember")));
			if (roomLeft(h, room.getAsJsonObject(), in, out) > 0)
				full = false;
		}
		return obj("hotelId", str(h, "id"), "hotelName", str(h, "name"), "hotelAddress", str(h, "address"),
				"lowestPrice", price(lowest), "hotelCoverImg", cover(h), "hotelFacilityList", join(h.get("facilities")),
				// "FLASE" is the text the list adapter tests for a hotel with rooms left
				"isFull", full ? "TRUE" : "FLASE", "hotelLongitudeForAndroid", str(h, "longitude"),
				"hotelLatitudeForAndroid", str(h, "latitude"));
	}

	/**
	 * The room's count less the rooms of state list "bookings" (maps with hotelId, roomId,
	 * checkinDate, checkoutDate in unix seconds, rooms) whose stay overlaps in..out; a cancelled
	 * booking (dealStatus "2") frees its rooms.
	 */
	int roomLeft(JsonObject hotel, JsonObject room, long in, long out) {
		int left = room.get("count").getAsInt();
		List<Map<String, Object>> bookings = server.list("bookings");
		synchronized (bookings) {
			for (Map<String, Object> b : bookings) {
				if (str(hotel, "id").equals(b.get("hotelId")) && str(room, "id").equals(b.get("roomId")) && !"2".equals(b.get("dealStatus"))
						&& in < toLong(b.get("checkoutDate")) && out > toLong(b.get("checkinDate")))
					left -= (int) toLong(b.get("rooms"));
			}
		}
		return left;
	}

	/** Check-ins shared at the hotel: state list "checkHere", maps with hotelId. */
	int checkHereCount(String hotelId) {
		int n = 0;
		List<Map<String, Object>> shares = server.list("checkHere");
		synchronized (shares) {
			for (Map<String, Object> s : shares)
				if (hotelId.equals(s.get("hotelId")))
					n++;
		}
		return n;
	}

	static String cover(JsonObject h) {
		return h.getAsJsonArray("pictures").size() > 0 ? h.getAsJsonArray("pictures").get(0).getAsString() : "";
	}

	/** A JSON array as comma-separated text. */
	static String join(JsonElement array) {
		List<String> parts = new ArrayList<>();
		for (JsonElement e : array.getAsJsonArray())
			parts.add(e.getAsString());
		return String.join(",", parts);
	}

	static String price(double p) {
		return p == Math.rint(p) ? String.valueOf((long) p) : String.valueOf(p);
	}

	static long toLong(Object o) {
		try {
			return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
