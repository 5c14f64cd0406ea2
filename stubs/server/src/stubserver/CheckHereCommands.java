// Server stand-in, check-in-here area: 201 a hotel's posts, 202 a new post with its photo, kept in state list "checkHere"; serves the photos.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.obj;

class CheckHereCommands {
	/** Where the photos are served (one of the app's hosts). */
	static final String PHOTO_PATH = StubServer.PICS_PATH + "checkin/";
	static final String PHOTO_HOST = "http://www.hostel-app.example";

	final StubServer server;

	CheckHereCommands(StubServer server) {
		this.server = server;
	}

	/** The posts of hotelId, newest first, paged by start and pageSize. */
	Object c201(StubServer.Req r) {
		String hotelId = r.need("hotelId");
		List<Object> found = new ArrayList<>();
		List<Map<String, Object>> posts = server.list("checkHere");
		synchronized (posts) {
			for (Map<String, Object> p : posts)
				if (hotelId.equals(p.get("hotelId")))
					found.add(0, obj("checkHereId", p.get("checkHereId"), "checkHereUserName", p.get("userName"),
							"checkHereTime", String.valueOf(p.get("time")), "checkHereImg", p.get("img"),
							"checkHereContent", p.get("content"), "imgWeith", p.get("width"), "imgHeight", p.get("height")));
		}
		return obj("CheckHereList", HotelCommands.page(found, r), "checkHereNumber", found.size(),
				"listTotalCount", found.size());
	}

	/** A post: hotelId, checkHereUserID, checkHereUserName, checkHereContent and the file checkHereImg. */
	Object c202(StubServer.Req r) throws IOException {
		if (new HotelCommands(server).hotel(r.need("hotelId")) == null
				|| new UserCommands(server).user("userId", r.need("checkHereUserID")) == null)
			return new StubServer.Reply("分享失败", obj("checkHereStatus", StubServer.FAILED));
		List<Map<String, Object>> posts = server.list("checkHere");
		String id = String.valueOf(posts.size() + 1);
		byte[] photo = r.files.get("checkHereImg");
		BufferedImage img = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo));
		String url = "";
		if (img != null) {
			String path = PHOTO_PATH + id + (photo[0] == (byte) 0x89 ? ".png" : ".jpeg");
			server.putPicture(path, photo);
			url = PHOTO_HOST + path;
		}
		posts.add(obj("checkHereId", id, "hotelId", r.get("hotelId"), "userId", r.get("checkHereUserID"),
				"userName", r.get("checkHereUserName"), "content", r.need("checkHereContent"),
				"time", System.currentTimeMillis() / 1000, "img", url, "width", img == null ? 0 : img.getWidth(),
				"height", img == null ? 0 : img.getHeight()));
		return obj("checkHereStatus", StubServer.SUCCESS);
	}
}
