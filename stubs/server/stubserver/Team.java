/*
 * Part of the server replacement (see StubServer): the team endpoints. Institutions are in "teams" (code, name,
 * founding time, scale, licence; status "1" approved, "0" under review). "team_members" holds one row per user who
 * applied, created or belongs: team_id, is_admin "1"/"0", add_status ("1" join request under review, "2" refused,
 * "3" creation under review, "4" refused, "5" member; no row: "0" in no team) and the month's and total deals (万).
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Team {
	static void register(final StubServer s) {
		s.on("team/application", r -> {
			Map<String, Object> u = s.user(r);
			Map<String, Object> team = s.find("teams", "code", r.get("code"));
			if (team == null || !"1".equals(team.get("status")))
				return StubServer.refuse("您输入的机构代码不存在");
			join(s, u, team.get("team_id"), "0", "1");
			return StubServer.ok(null);
		});
		s.on("team/add", r -> {
			Map<String, Object> u = s.user(r);
			if (r.get("institution_name").isEmpty() || r.get("establish_time").isEmpty() || r.get("scale").isEmpty()
					|| !r.files.containsKey("license"))
				return StubServer.refuse("请填写完整的机构信息");
			String id = String.valueOf(s.table("teams").size() + 1);
			s.table("teams").add(StubServer.map("team_id", id, "institution_name", r.get("institution_name"), "code",
					"QBX" + (2016 + Integer.parseInt(id)), "establish_time", r.get("establish_time"), "scale",
					r.get("scale"), "license", s.store(r.files.get("license")), "status", "0"));
			join(s, u, id, "1", "3");
			return StubServer.ok(null);
		});
		s.on("team/lists", r -> {
			Map<String, Object> me = s.find("team_members", "user_id", s.user(r).get("user_id"));
			if (me == null || !"5".equals(me.get("add_status")))
				return StubServer.refuse("您还没有加入团队");
			Map<String, Object> team = s.find("teams", "team_id", me.get("team_id"));
			BigDecimal month = BigDecimal.ZERO, total = BigDecimal.ZERO;
			List<Object> others = new ArrayList<Object>();
			List<Map<String, Object>> members = s.all("team_members", "team_id", me.get("team_id"));
			members.removeIf(m -> !"5".equals(m.get("add_status")));
			for (Map<String, Object> m : members) {
				month = month.add(new BigDecimal((String) m.get("month_money")));
				total = total.add(new BigDecimal((String) m.get("total_money")));
				if (m != me)
					others.add(member(s, m));
			}
			return StubServer.ok(StubServer.map("total", members.size(), "total_money", total.toPlainString(),
					"month_declaration_amount", month.toPlainString(), "code", team.get("code"), "institution_name",
					team.get("institution_name"), "establish_time", team.get("establish_time"), "is_admin",
					me.get("is_admin"), "member_total_deal", total.toPlainString(), "member_month_deal",
					month.toPlainString(), "oneself", member(s, me), "member", others));
		});
		s.on("team/delete_member", r -> {
			Map<String, Object> me = s.find("team_members", "user_id", s.user(r).get("user_id"));
			Map<String, Object> m = s.find("team_members", "user_id", r.get("member_id"));
			if (me == null || !"5".equals(me.get("add_status")) || !"1".equals(me.get("is_admin")))
				return StubServer.refuse("只有管理员可以删除队员");
			if (m == null || m == me || !me.get("team_id").equals(m.get("team_id")))
				return StubServer.refuse("该队员不在您的团队中");
			s.table("team_members").remove(m);
			return StubServer.reply("1", "删除成功", null);
		});
	}

	/** The user's application or creation request, in place of any earlier one. */
	static void join(StubServer s, Map<String, Object> u, Object teamId, String isAdmin, String addStatus) {
		s.table("team_members").removeIf(m -> u.get("user_id").equals(m.get("user_id")));
		s.table("team_members").add(StubServer.map("user_id", u.get("user_id"), "team_id", teamId, "is_admin", isAdmin,
				"add_status", addStatus, "month_money", "0", "total_money", "0"));
	}

	static Map<String, Object> member(StubServer s, Map<String, Object> m) {
		return StubServer.map("member_id", m.get("user_id"), "name",
				s.find("users", "user_id", m.get("user_id")).get("real_name"), "admin_msg",
				"1".equals(m.get("is_admin")) ? "管理员" : "队员", "total_money", m.get("total_money"), "month_money",
				m.get("month_money"));
	}
}
