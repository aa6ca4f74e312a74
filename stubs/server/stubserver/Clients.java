/*
 * Part of the server replacement (see StubServer): the client endpoints. Clients are the rows of "clients" that
 * belong to the planner (user_id), newest first. A client's holdings and history are its orders (customer_id) that
 * were paid (order_status 7, 9 or 10): deadline after today = held, otherwise history; the product fields come
 * from the products rows.
 */
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Clients {
	static void register(final StubServer s) {
		// 20 clients a page, newest first; currentpage is the page asked for.
		s.on("customer/my_customer", r -> {
			List<Map<String, Object>> mine = clients(s, s.user(r));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : StubServer.page(mine, r.getInt("currentpage", 1), 20))
				rows.add(StubServer.map("id", c.get("id"), "name", c.get("name"), "card_id", c.get("card_id")));
			return StubServer.ok(StubServer.map("total", mine.size(), "customer", rows));
		});
		s.on("customer/add_customer", r -> {
			Map<String, Object> u = s.user(r);
			if (r.get("name").isEmpty() || r.get("card_id").isEmpty())
				return StubServer.refuse("请填写投资人姓名和身份证号码");
			s.table("clients").add(StubServer.map("id", String.format("C%03d", s.table("clients").size() + 1), "user_id",
					u.get("user_id"), "name", r.get("name"), "card_id", r.get("card_id"), "mobile", r.get("mobile"),
					"email", r.get("email"), "remark", r.get("remark")));
			return StubServer.reply("1", "添加成功", StubServer.map());
		});
		s.on("customer/customer_detailstwo", r -> {
			Map<String, Object> c = client(s, r);
			if (c == null)
				return StubServer.refuse("客户不存在");
			// name and ID number may be changed until the client has orders
			boolean free = s.all("orders", "customer_id", c.get("id")).isEmpty();
			Map<String, Object> customer = StubServer.map("customer_customer", free ? "1" : "0", "name", c.get("name"),
					"card_id", c.get("card_id"), "mobile", c.get("mobile"), "email", c.get("email"), "remark", c.get("remark"));
			return StubServer.ok(StubServer.map("customer", customer, "hold", products(s, c, true, 1), "history",
					products(s, c, false, 1)));
		});
		s.on("customer/hold_more", r -> {
			Map<String, Object> c = client(s, r);
			return c == null ? StubServer.refuse("客户不存在")
					: StubServer.ok(StubServer.map("hold", products(s, c, true, r.getInt("currentpage", 1))));
		});
		s.on("customer/history_more", r -> {
			Map<String, Object> c = client(s, r);
			return c == null ? StubServer.refuse("客户不存在")
					: StubServer.ok(StubServer.map("history", products(s, c, false, r.getInt("currentpage", 1))));
		});
		s.on("customer/editcustomer", r -> {
			Map<String, Object> c = client(s, r);
			if (c == null)
				return StubServer.refuse("客户不存在");
			for (String field : Arrays.asList("name", "card_id", "mobile", "email", "remark"))
				c.put(field, r.get(field));
			return StubServer.reply("1", "保存成功", StubServer.map());
		});
	}

	static List<Map<String, Object>> clients(StubServer s, Map<String, Object> u) {
		List<Map<String, Object>> mine = s.all("clients", "user_id", u.get("user_id"));
		Collections.reverse(mine);
		return mine;
	}

	/** The planner's client named by customer_id, or null. */
	static Map<String, Object> client(StubServer s, StubServer.Req r) {
		Map<String, Object> c = s.find("clients", "id", r.get("customer_id"));
		return c != null && c.get("user_id").equals(s.user(r).get("user_id")) ? c : null;
	}

	/** One page (5) of the client's paid orders, held (deadline after today) or finished: {total, products}. */
	static Map<String, Object> products(StubServer s, Map<String, Object> c, boolean held, int page) {
		String today = LocalDate.now().toString();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.all("orders", "customer_id", c.get("id"))) {
			String deadline = (String) o.get("deadline");
			if (!Arrays.asList("7", "9", "10").contains(o.get("order_status")) || deadline.compareTo(today) > 0 != held)
				continue;
			Map<String, Object> p = s.find("products", "id", o.get("product_id"));
			rows.add(StubServer.map("category", p.get("category"), "annual_earnings",
					new BigDecimal((String) p.get("max_annual_earnings")).movePointRight(2).stripTrailingZeros().toPlainString(),
					"short_name", p.get("short_name"), "buy_time", o.get("buy_time"), "product_time", p.get("product_time"),
					"actual_money", o.get("actual_money"), "ordernumber", o.get("ordernumber"), "deadline", deadline));
		}
		return StubServer.map("total", rows.size(), "products", StubServer.page(rows, page, 5));
	}
}
