// Server stand-in, More area: 701 feedback, kept in memory in state list "feedback" with the LANGUAGE it came in.
package stubserver;

import java.util.Map;

import static stubserver.StubServer.obj;

class MoreCommands {
	final StubServer server;

	MoreCommands(StubServer server) {
		this.server = server;
	}

	/** feedBackContent from userId ("" when not logged in); blank text is refused with feedbackStatus 0. */
	Object c701(StubServer.Req r) {
		String content = r.get("feedBackContent");
		if (content.trim().isEmpty())
			return new StubServer.Reply("反馈内容不能为空", obj("feedbackStatus", StubServer.FAILED));
		server.<Map<String, Object>>list("feedback").add(obj("userId", r.get("userId"), "content", content,
				"language", r.get("LANGUAGE"), "time", System.currentTimeMillis() / 1000));
		return obj("feedbackStatus", StubServer.SUCCESS);
	}
}
