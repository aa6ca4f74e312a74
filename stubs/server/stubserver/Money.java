/*
 * Part of the server replacement (see StubServer): the 我的 figures, fund records, bank card and withdrawal endpoints.
 * Commission comes from the table "commissions" (rates per order) on the orders' amounts (in 万): an order in
 * status 9 (待结佣) gives an unsettled record (daybook_type 11), one in status 10 (已结佣) a settled one (12).
 * Red packets (daybook_type 8) come from the table "red_packets"; "funds" holds the other fund records (withdrawals
 * 2/3, fees 9/14...). The balance that can be withdrawn is the settled commission plus the other incomes less
 * withdrawals and fees. Bound cards are in "bankcards"; binding one goes through the pay service, which can't be had, so no card gets bound here.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Money {
	/** The merchant's partner number and MD5 key with the pay service. */
	static final String PARTNER = "201708010000505", KEY = "qianbuxian-pay-key";
	static final String INCOME = ",12,1,8,15,", OUTGOING = ",2,3,9,14,";

	static void register(final StubServer s) {
		s.on("myuser/moneyinfothree", r -> {
			Map<String, Object> u = s.user(r);
			Object id = u.get("user_id");
			List<Map<String, Object>> rec = records(s, u);
			Map<String, Object> team = s.find("team_members", "user_id", id);
			return StubServer.ok(StubServer.map("messages", Messages.unread(s, id), "signed_card",
					s.find("bankcards", "user_id", id) == null ? "0" : "1", "outstanding", fmt(sum(rec, ",11,")),
					"commission", fmt(balance(rec)), "settled", fmt(sum(rec, ",12,")), "id_name", u.get("real_name"),
					"is_authenticate", certified(Financial.certification(s, u)),
					"count_customer", String.valueOf(s.all("clients", "user_id", id).size()),
					"count_order", String.valueOf(s.all("orders", "user_id", id).size()),
					"add_status", team == null ? "0" : team.get("add_status")));
		});
		s.on("capital/moneyrecord", r -> {
			List<Map<String, Object>> rec = records(s, s.user(r)), shown = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : rec)
				if (r.get("type").equals("1") || r.get("type").equals(d.get("type")))
					shown.add(d);
			return StubServer.ok(StubServer.map("total", shown.size(), "amount", fmt(sum(rec, ",11" + INCOME)),
					"daybooklist", StubServer.page(shown, r.getInt("currentpage", 1), 10)));
		});
		s.on("applyidcard/verification", r -> {
			Map<String, Object> u = s.user(r), holder = s.find("users", "id_card", r.get("idcard").toUpperCase());
			if (holder != null && holder != u)
				return StubServer.refuse("该身份证号已被其他账号认证");
			u.put("real_name", r.get("name"));
			u.put("id_card", r.get("idcard").toUpperCase());
			return StubServer.ok(null);
		});
		s.on("bank/bindcard", r -> {
			Map<String, Object> u = s.user(r);
			String id = (String) u.get("user_id"), name = (String) u.get("real_name"), no = r.get("bank_no");
			if (name.isEmpty())
				return StubServer.refuse("请先进行实名认证");
			if (s.find("bankcards", "user_id", id) != null)
				return StubServer.refuse("您已绑定银行卡");
			LocalDateTime now = LocalDateTime.now();
			Map<String, Object> order = StubServer.map("no_order", now.atZone(ZoneId.systemDefault()).toEpochSecond() + "-" + id,
					"oid_partner", PARTNER, "sign_type", "MD5", "busi_partner", "101001", "name_goods", "银行卡认证",
					"info_order", "card_no=" + no + "@user_id=" + id + "@id_type=0@acct_name=" + name + "@id_no=" + u.get("id_card"),
					"money_order", "0.01", "notify_url", s.base + "bank/paynotify",
					"dt_order", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")), "valid_order", "2880",
					"risk_item", "{\"user_info_mercht_userno\":\"" + id + "\",\"user_info_bind_phone\":\"" + u.get("mobile") + "\"}",
					"user_id", id, "card_no", no, "id_type", "0", "acct_name", name, "id_no", u.get("id_card"));
			order.put("sign", sign(order));
			return StubServer.ok(order);
		});
		s.on("bank/mybankcard", r -> {
			Map<String, Object> card = s.find("bankcards", "user_id", s.user(r).get("user_id"));
			return card == null ? StubServer.refuse("您还未绑定银行卡") : StubServer.ok(card);
		});
		s.on("bank/withavailable", r -> {
			Map<String, Object> u = s.user(r), card = s.find("bankcards", "user_id", u.get("user_id"));
			if (card == null)
				return StubServer.refuse("您还未绑定银行卡");
			String no = (String) card.get("card_no");
			return StubServer.ok(StubServer.map("bank_logo", card.get("logo"), "bank_name", card.get("bank_name"),
					"card_no", no.substring(no.length() - 4), "can_withdraws_money", Math.round(balance(records(s, u)) * 100) / 100.0,
					"withdraws_times", String.valueOf(withdrawnToday(s, u))));
		});
		s.on("bank/withdrawals", r -> {
			Map<String, Object> u = s.user(r);
			if (s.find("bankcards", "user_id", u.get("user_id")) == null)
				return StubServer.refuse("您还未绑定银行卡");
			double money;
			try {
				money = Double.parseDouble(r.get("money"));
			} catch (NumberFormatException e) {
				return StubServer.refuse("请输入提现金额");
			}
			// the first withdrawal of a day is free, each further one costs 1 元
			double fee = withdrawnToday(s, u) > 0 ? 1 : 0;
			if (money < 100)
				return StubServer.refuse("提现金额需不小于100元");
			if (money + fee > balance(records(s, u)) + 0.001)
				return StubServer.refuse("提现金额要小于可提现金额");
			String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			s.table("funds").add(StubServer.map("user_id", u.get("user_id"), "daybook_type", "2", "money", fmt(money), "updated_at", now));
			if (fee > 0)
				s.table("funds").add(StubServer.map("user_id", u.get("user_id"), "daybook_type", "14", "money", fmt(fee), "updated_at", now));
			return StubServer.ok(null);
		});
	}

	/**
	 * The certification as PersonalFragment reads it: "0" nothing submitted, "1" certified (card or certificate),
	 * "2" under review or refused (both lead to the certification screen).
	 */
	static String certified(Map<String, Object> c) {
		String both = c.get("is_authenticate") + "," + c.get("is_certificate");
		return both.contains("2") ? "1" : both.equals("0,0") ? "0" : "2";
	}

	/** The user's fund records, newest first, as CapitalCapitaldaybook; type is the filter they fall under. */
	static List<Map<String, Object>> records(StubServer s, Map<String, Object> u) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : s.all("commissions", "user_id", u.get("user_id"))) {
			Map<String, Object> o = s.find("orders", "order_id", c.get("order_id"));
			String status = (String) o.get("order_status");
			if (!status.equals("9") && !status.equals("10"))
				continue;
			double money = Double.parseDouble((String) o.get("actual_money")) * 10000 * Double.parseDouble((String) c.get("rates")) / 100;
			out.add(StubServer.map("type", "2", "daybook_type", status.equals("9") ? "11" : "12", "money", fmt(money),
					"updated_at", c.get("updated_at"), "customer_name", s.find("clients", "id", o.get("customer_id")).get("name"),
					"rates", c.get("rates"), "short_name", s.find("products", "id", o.get("product_id")).get("short_name"),
					"order_money", o.get("actual_money")));
		}
		for (Map<String, Object> p : s.all("red_packets", "user_id", u.get("user_id")))
			out.add(StubServer.map("type", "4", "daybook_type", "8", "money", p.get("money"), "updated_at", p.get("time"),
					"invitee_user_name", s.find("users", "user_id", p.get("invitee_user_id")).get("real_name")));
		for (Map<String, Object> f : s.all("funds", "user_id", u.get("user_id"))) {
			Map<String, Object> d = new LinkedHashMap<String, Object>(f);
			String t = "," + f.get("daybook_type") + ",";
			d.put("type", ",2,3,9,10,13,14,".contains(t) ? "3" : ",8,15,".contains(t) ? "4" : "5");
			out.add(d);
		}
		out.sort((a, b) -> String.valueOf(b.get("updated_at")).compareTo(String.valueOf(a.get("updated_at"))));
		return out;
	}

	static double sum(List<Map<String, Object>> records, String types) {
		double total = 0;
		for (Map<String, Object> d : records)
			if (types.contains("," + d.get("daybook_type") + ","))
				total += Double.parseDouble((String) d.get("money"));
		return total;
	}

	static double balance(List<Map<String, Object>> records) {
		return sum(records, INCOME) - sum(records, OUTGOING);
	}

	static int withdrawnToday(StubServer s, Map<String, Object> u) {
		String today = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
		int n = 0;
		for (Map<String, Object> f : s.all("funds", "user_id", u.get("user_id")))
			if (",2,3,".contains("," + f.get("daybook_type") + ",") && String.valueOf(f.get("updated_at")).startsWith(today))
				n++;
		return n;
	}

	static String fmt(double money) {
		return String.format(Locale.ROOT, "%.2f", money);
	}

	/** MD5 over the order's fields sorted by name (k=v joined by &) and the merchant's key. */
	static String sign(Map<String, Object> order) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(order).entrySet())
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=" + KEY).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, md5));
	}
}
