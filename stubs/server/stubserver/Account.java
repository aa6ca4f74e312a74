/*
 * Part of the server replacement (see StubServer): the account endpoints. SMS codes (6 digits) go to the outbox;
 * a code can be asked for again after 60 s and is valid until then, or until it is used. Feedback is kept in the
 * table "feedback".
 */
package stubserver;

import java.util.Map;
import java.util.Random;

public class Account {
	static void register(final StubServer s) {
		s.on("user/checkmobile", r -> {
			String mobile = r.get("mobile");
			if (!mobile.matches("\\d{11}"))
				return StubServer.refuse("请输入正确的手机号");
			return s.find("users", "mobile", mobile) != null ? StubServer.reply("1", "已注册", null)
					: StubServer.reply("2", "未注册", null);
		});
		s.on("user/sendmessage", r -> sendCode(s, r.get("mobile"), "send_message_status"));
		s.on("user/register", r -> {
			String mobile = r.get("mobile");
			if (s.find("users", "mobile", mobile) != null)
				return StubServer.refuse("该手机号已注册");
			Map<String, Object> inviter = s.find("users", "invite_code", r.get("invitation").toUpperCase());
			if (!r.get("invitation").isEmpty() && inviter == null)
				return StubServer.refuse("邀请码不存在");
			if (!useCode(s, mobile, r.get("inputcode")))
				return StubServer.refuse("验证码错误");
			int id = 0;
			for (Map<String, Object> row : s.table("users"))
				id = Math.max(id, Integer.parseInt((String) row.get("user_id")));
			String userId = String.valueOf(id + 1);
			Map<String, Object> u = StubServer.map("user_id", userId, "mobile", mobile, "password", r.get("password"),
					"real_name", "", "id_card", "", "email", "", "invite_code", "QBX" + userId.substring(4),
					"inviter_id", inviter == null ? "" : inviter.get("user_id"), "app_token", "");
			s.table("users").add(u);
			return StubServer.reply("1", "注册成功", StubServer.map("user_id", userId, "app_token", s.newToken(u)));
		});
		s.on("user/flogin", r -> {
			Map<String, Object> u = s.find("users", "mobile", r.get("mobile"));
			if (u == null || !r.get("password").equals(u.get("password")))
				return StubServer.refuse("手机号或密码错误");
			return StubServer.reply("1", "登录成功", StubServer.map("user_id", u.get("user_id"), "mobile", u.get("mobile"),
					"real_name", u.get("real_name"), "is_authenticate",
					Financial.certification(s, u).get("is_authenticate"), "app_token", s.newToken(u)));
		});
		s.on("devicetoken/devicetoken", r -> {
			Map<String, Object> u = s.find("users", "mobile", r.get("mobile"));
			if (u == null)
				return StubServer.refuse("该手机号未注册");
			u.put("device_token", r.get("devicetoken"));
			return StubServer.ok(null);
		});
		s.on("user/isrealname", r -> {
			Map<String, Object> u = s.find("users", "mobile", r.get("mobile"));
			String name = u == null ? "" : (String) u.get("real_name");
			return StubServer.ok(StubServer.map("name", name.isEmpty() ? "" : name.charAt(0) + "**"));
		});
		s.on("user/sendforgetcode", r -> s.find("users", "mobile", r.get("mobile")) == null
				? StubServer.refuse("该手机号未注册") : sendCode(s, r.get("mobile"), "forget_code_downcount"));
		s.on("user/changepassword_new", r -> {
			Map<String, Object> u = s.find("users", "mobile", r.get("mobile"));
			return u == null ? StubServer.refuse("该手机号未注册") : setPassword(s, u, r.get("code"), r);
		});
		s.on("user/send_update_code", r -> sendCode(s, r.get("mobile"), "update_code_downcount"));
		s.on("user/updatepwd", r -> setPassword(s, s.user(r), r.get("update_code"), r));
		s.on("feedback/savefeedback", r -> {
			Map<String, Object> u = s.user(r);
			if (r.get("content").trim().isEmpty())
				return StubServer.refuse("请输入您宝贵的意见或建议");
			s.table("feedback").add(StubServer.map("user_id", u.get("user_id"), "content", r.get("content"),
					"created_at", String.valueOf(System.currentTimeMillis() / 1000)));
			return StubServer.ok(null);
		});
	}

	/** Sends a new code ("1"), or, while the last one is valid, answers "2" with its seconds left under key. */
	static Object sendCode(StubServer s, String mobile, String key) {
		Map<String, Object> c = s.find("codes", "mobile", mobile);
		if (c != null && secondsLeft(c) > 0)
			return StubServer.reply("2", "验证码已发送,请稍后再试", StubServer.map(key, String.valueOf(secondsLeft(c))));
		s.table("codes").remove(c);
		String code = String.format("%06d", new Random().nextInt(1000000));
		s.table("codes").add(StubServer.map("mobile", mobile, "code", code, "sent_at", String.valueOf(System.currentTimeMillis())));
		s.send(mobile, "您的验证码是" + code + "，60秒内有效。");
		return StubServer.reply("1", "验证码已发送", StubServer.map(key, "60"));
	}

	static long secondsLeft(Map<String, Object> c) {
		return 60 - (System.currentTimeMillis() - Long.parseLong((String) c.get("sent_at"))) / 1000;
	}

	/** True when the code is the valid one sent to the mobile; it is then used up. */
	static boolean useCode(StubServer s, String mobile, String code) {
		Map<String, Object> c = s.find("codes", "mobile", mobile);
		if (c == null || secondsLeft(c) <= 0 || !c.get("code").equals(code))
			return false;
		s.table("codes").remove(c);
		return true;
	}

	/** Checks the code sent to the user's phone and, for a real-named user, the ID number; then sets the password. */
	static Object setPassword(StubServer s, Map<String, Object> u, String code, StubServer.Req r) {
		String idCard = (String) u.get("id_card");
		if (!idCard.isEmpty() && !idCard.equalsIgnoreCase(r.get("idcard")))
			return StubServer.refuse("身份证号与实名信息不符");
		if (!useCode(s, (String) u.get("mobile"), code))
			return StubServer.refuse("验证码错误");
		u.put("password", r.get("password"));
		return StubServer.reply("1", "密码修改成功", null);
	}
}
