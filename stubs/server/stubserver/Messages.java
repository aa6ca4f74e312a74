/*
 * Part of the server replacement (see StubServer): the message endpoints. Messages per user in the table
 * "messages": message_id, type "1" system / "2" red packet / "3" product, title, content, source, created_at and
 * is_read "0"/"1"; reading one marks it read.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Messages {
	static void register(final StubServer s) {
		s.on("myuser/messagesall", r -> {
			List<Map<String, Object>> rows = s.all("messages", "user_id", s.user(r).get("user_id"));
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> m : StubServer.page(rows, r.getInt("currentpage", 1), 20))
				list.add(StubServer.map("user_id", m.get("user_id"), "message_id", m.get("message_id"), "type",
						m.get("type"), "title", m.get("title"), "is_read", Integer.valueOf((String) m.get("is_read")),
						"created_at", m.get("created_at")));
			return StubServer.ok(StubServer.map("total", rows.size(), "messages", list));
		});
		s.on("myuser/messagesinfo", r -> {
			Object user_id = s.user(r).get("user_id");
			for (Map<String, Object> m : s.all("messages", "message_id", r.get("id")))
				if (m.get("user_id").equals(user_id)) {
					m.put("is_read", "1");
					Map<String, Object> out = StubServer.map("id", m.get("message_id"));
					out.putAll(m);
					return StubServer.ok(out);
				}
			return StubServer.refuse("消息不存在");
		});
	}

	/** "1" when the user has an unread message, else "0" (the bell on 我的, myuser/moneyinfothree's "messages"). */
	public static String unread(StubServer s, Object user_id) {
		for (Map<String, Object> m : s.all("messages", "user_id", user_id))
			if ("0".equals(m.get("is_read")))
				return "1";
		return "0";
	}
}
