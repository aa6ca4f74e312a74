/*
 * Part of the server replacement (see StubServer): planner certification. State per planner in the table
 * "certifications": is_authenticate (business card) and is_certificate (certificate), each "0" not submitted,
 * "1" under review, "2" certified, "3" refused with the reason. An upload (file part "card" or "certificate") is
 * kept and served back by URL, and its state becomes "1"; no back office reviews it, so it stays under review.
 */
package stubserver;

import java.util.Map;

public class Financial {
	static void register(final StubServer s) {
		s.on("financial/is_authtwo", r -> {
			Map<String, Object> u = s.user(r);
			return StubServer.ok(certification(s, u));
		});
		s.on("financial/card_upload", r -> upload(s, r, "card", "is_authenticate"));
		s.on("financial/upload", r -> upload(s, r, "certificate", "is_certificate"));
	}

	static Object upload(StubServer s, StubServer.Req r, String part, String state) {
		Map<String, Object> c = certification(s, s.user(r));
		byte[] photo = r.files.get(part);
		if (photo == null || photo.length == 0)
			return StubServer.refuse("请选择要上传的照片");
		c.put(part, s.store(photo));
		c.put(state, "1");
		return StubServer.ok(StubServer.map());
	}

	static Map<String, Object> certification(StubServer s, Map<String, Object> u) {
		Map<String, Object> c = s.find("certifications", "user_id", u.get("user_id"));
		if (c == null) {
			c = StubServer.map("user_id", u.get("user_id"), "is_authenticate", "0", "is_certificate", "0", "card", "",
					"certificate", "", "reason", "");
			s.table("certifications").add(c);
		}
		return c;
	}
}
