/*
 * Part of the server replacement (see StubServer): planner certification. State per planner in the table
 * "certifications": is_authenticate (business card) and is_certificate (certificate), each "0" not submitted,
 * "1" under review, "2" certified, "3" refused with the reason.
 */
package stubserver;

import java.util.Map;

public class Financial {
	static void register(final StubServer s) {
		s.on("financial/is_authtwo", r -> {
			Map<String, Object> u = s.user(r);
			return StubServer.ok(certification(s, u));
		});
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
