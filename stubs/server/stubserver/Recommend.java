/*
 * Part of the server replacement (see StubServer): the recommendation endpoints. A user's invitees are the users
 * whose inviter_id is the user's id (set at registration from the invitation code); "red_packets" holds the red
 * packets each invitee brought the user (user_id, invitee_user_id, money in 元, time).
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Recommend {
	static void register(final StubServer s) {
		s.on("recommend/index", r -> {
			Map<String, Object> u = s.user(r);
			List<Map<String, Object>> ranking = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> invitee : s.all("users", "inviter_id", u.get("user_id")))
				ranking.add(StubServer.map("name", invitee.get("real_name"), "mobile", invitee.get("mobile"), "money",
						sum(packets(s, u, invitee)), "invitee_user_id", invitee.get("user_id")));
			ranking.sort(Comparator.comparing(m -> new BigDecimal((String) m.get("money")), Comparator.reverseOrder()));
			for (int i = 0; i < ranking.size(); i++)
				ranking.get(i).put("ranking", String.valueOf(i + 1));
			return StubServer.ok(StubServer.map("total", ranking.size(), "logo_url", "", "total_money",
					sum(s.all("red_packets", "user_id", u.get("user_id"))), "invitation_code", u.get("invite_code"),
					"share_link", s.base + "invite?code=" + u.get("invite_code"), "red_envelope",
					StubServer.page(ranking, r.getInt("currentpage", 1), 10)));
		});
		s.on("recommend/details", r -> {
			Map<String, Object> u = s.user(r);
			Map<String, Object> invitee = s.find("users", "user_id", r.get("invitee_user_id"));
			if (invitee == null || !u.get("user_id").equals(invitee.get("inviter_id")))
				return StubServer.refuse("该用户不是您推荐的");
			List<Map<String, Object>> packets = packets(s, u, invitee);
			packets.sort(Comparator.comparing(m -> (String) m.get("time"), Comparator.reverseOrder()));
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> p : StubServer.page(packets, r.getInt("currentpage", 1), 10))
				rows.add(StubServer.map("money", p.get("money"), "time", p.get("time")));
			return StubServer.ok(StubServer.map("total", packets.size(), "total_money", sum(packets), "name",
					invitee.get("real_name"), "mobile", invitee.get("mobile"), "red_envelope", rows));
		});
	}

	/** The red packets this invitee brought the user. */
	static List<Map<String, Object>> packets(StubServer s, Map<String, Object> u, Map<String, Object> invitee) {
		List<Map<String, Object>> list = s.all("red_packets", "invitee_user_id", invitee.get("user_id"));
		list.removeIf(p -> !u.get("user_id").equals(p.get("user_id")));
		return list;
	}

	static String sum(List<Map<String, Object>> packets) {
		BigDecimal total = new BigDecimal("0.00");
		for (Map<String, Object> p : packets)
			total = total.add(new BigDecimal((String) p.get("money")));
		return total.toPlainString();
	}
}
