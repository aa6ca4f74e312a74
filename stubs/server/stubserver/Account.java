/*
 * Part of the server replacement (see StubServer): the account endpoints.
 */
package stubserver;

public class Account {
	static void register(final StubServer s) {
		s.on("user/checkmobile", r -> {
			String mobile = r.get("mobile");
			if (!mobile.matches("\\d{11}"))
				return StubServer.refuse("请输入正确的手机号");
			return s.find("users", "mobile", mobile) != null ? StubServer.reply("1", "已注册", null)
					: StubServer.reply("2", "未注册", null);
		});
	}
}
