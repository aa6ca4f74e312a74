/*
 * Part of the server replacement (see StubServer): the appointment and order endpoints.
 * An order belongs to the planner (user_id) and the client (customer_id); money is in 万; order_status is the
 * number MyOrderAdapter switches on (0 cancelled, 1 pending ... 11). A booking for an investor who is not yet
 * a client of the planner adds the investor as a client.
 */
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Orders {
	static final int PAGE_SIZE = 20;

	static void register(final StubServer s) {
		s.on("order/orderadd", r -> {
			Map<String, Object> u = s.user(r);
			Map<String, Object> product = s.find("products", "id", r.get("product_id"));
			if (product == null)
				return StubServer.refuse("请选择您要预约的产品");
			if (!"4".equals(product.get("status")))
				return StubServer.refuse("该产品已约满");
			double money;
			try {
				money = Double.parseDouble(r.get("money"));
			} catch (NumberFormatException e) {
				money = 0;
			}
			if (money <= 0)
				return StubServer.refuse("请填写正确的预约金额");
			String threshold = (String) product.get("investment_threshold");
			if (money < Double.parseDouble(threshold))
				return StubServer.refuse("预约金额不能低于起投金额" + threshold + "万");
			if (r.get("name").isEmpty() || r.get("card_id").isEmpty())
				return StubServer.refuse("请填写投资人姓名和身份证号");
			Map<String, Object> client = null;
			for (Map<String, Object> c : s.all("clients", "user_id", u.get("user_id")))
				if (r.get("card_id").equalsIgnoreCase((String) c.get("card_id")))
					client = c;
			if (client == null) {
				client = StubServer.map("id", nextId(s.table("clients"), "id", "C", 3), "user_id", u.get("user_id"), "name",
						r.get("name"), "card_id", r.get("card_id"), "mobile", "", "email", "", "remark", "");
				s.table("clients").add(client);
			}
			String now = now();
			String orderId = nextId(s.table("orders"), "order_id", "O", 4);
			Map<String, Object> order = StubServer.map("order_id", orderId, "ordernumber",
					"QBX" + now.substring(0, 10).replace("-", "") + orderId.substring(1), "user_id", u.get("user_id"),
					"customer_id", client.get("id"), "product_id", product.get("id"), "money", r.get("money"),
					"actual_money", "0", "refund_money", "0", "order_status", "1", "remark", r.get("remark"), "bank", "",
					"upcard", "", "backcard", "", "paymoney_time", "0", "buy_time", "", "deadline", "", "created_at", now,
					"updated_at", now);
			s.table("orders").add(order);
			return StubServer.ok(StubServer.map("user_id", u.get("user_id"), "customer_id", client.get("id"), "money",
					order.get("money"), "product_id", product.get("id"), "order_status", "1", "remark", r.get("remark"),
					"id", orderId, "updated_at", now, "created_at", now));
		});
		s.on("order/orderlist", r -> {
			List<Map<String, Object>> rows = listed(s, s.user(r), "");
			return StubServer.ok(StubServer.map("total", rows.size(), "orderlist",
					StubServer.page(rows, r.getInt("currentpage", 1), PAGE_SIZE)));
		});
		s.on("order/search_order", r -> {
			List<Map<String, Object>> rows = listed(s, s.user(r), r.get("search_name"));
			return StubServer.ok(StubServer.map("total", rows.size(), "order_msg",
					StubServer.page(rows, r.getInt("currentpage", 1), PAGE_SIZE)));
		});
		s.on("order/orderinfo", r -> {
			Map<String, Object> order = own(s, r);
			if (order == null)
				return StubServer.refuse("订单不存在");
			Map<String, Object> product = s.find("products", "id", order.get("product_id"));
			Map<String, Object> client = s.find("clients", "id", order.get("customer_id"));
			return StubServer.ok(StubServer.map("user_id", order.get("user_id"), "order_id", order.get("order_id"),
					"product_name", product.get("name"), "money", order.get("money"), "ordernumber",
					order.get("ordernumber"), "upcard", order.get("upcard"), "backcard", order.get("backcard"), "remark",
					order.get("remark"), "order_status", order.get("order_status"), "paper", "0", "paymoney_time",
					order.get("paymoney_time"), "customer_name", client == null ? "" : client.get("name"),
					"refund_money", order.get("refund_money"), "actual_money", order.get("actual_money"), "bank",
					order.get("bank")));
		});
		// Only an order that has not reached the money stage (1 pending .. 4 ready for payment) can be cancelled.
		s.on("order/cancelorder", r -> {
			Map<String, Object> order = own(s, r);
			if (order == null)
				return StubServer.refuse("订单不存在");
			int status = Integer.parseInt((String) order.get("order_status"));
			if (status < 1 || status > 4)
				return StubServer.refuse("该订单当前状态不能取消，如有疑问请联系客服");
			order.put("order_status", "0");
			order.put("updated_at", now());
			return StubServer.ok(null);
		});
		// Parts upcard1/upcard2 (ID card front, back) and backcard1/backcard2 (bank card front, back); each field
		// keeps "front url,back url", a slot not uploaded keeps its earlier photo.
		s.on("order/order_upload", r -> {
			Map<String, Object> order = own(s, r);
			if (order == null)
				return StubServer.refuse("订单不存在");
			if (r.files.isEmpty())
				return StubServer.refuse("请先选择要上传的照片");
			for (String field : new String[] { "upcard", "backcard" }) {
				String[] urls = ((String) order.get(field) + ",").split(",", -1);
				for (int i = 0; i < 2; i++)
					if (r.files.containsKey(field + (i + 1)))
						urls[i] = s.store(r.files.get(field + (i + 1)));
				order.put(field, urls[1].isEmpty() && urls[0].isEmpty() ? "" : urls[0] + "," + urls[1]);
			}
			order.put("updated_at", now());
			return StubServer.ok(null);
		});
	}

	/** The request's order (order_id) when it belongs to the session's user, else null. */
	static Map<String, Object> own(StubServer s, StubServer.Req r) {
		Object userId = s.user(r).get("user_id");
		Map<String, Object> order = s.find("orders", "order_id", r.get("order_id"));
		return order != null && userId.equals(order.get("user_id")) ? order : null;
	}

	/** The user's orders, newest first, as MyOrderBean.OrderBean rows; with a search, those whose product or client name holds it. */
	static List<Map<String, Object>> listed(StubServer s, Map<String, Object> u, String search) {
		List<Map<String, Object>> orders = s.all("orders", "user_id", u.get("user_id"));
		orders.sort(Comparator.comparing((Map<String, Object> o) -> (String) o.get("created_at")).reversed());
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : orders) {
			Map<String, Object> product = s.find("products", "id", o.get("product_id"));
			Map<String, Object> client = s.find("clients", "id", o.get("customer_id"));
			String name = client == null ? "" : (String) client.get("name");
			if (!search.isEmpty() && !name.contains(search) && !((String) product.get("name")).contains(search)
					&& !((String) product.get("short_name")).contains(search))
				continue;
			rows.add(StubServer.map("user_id", o.get("user_id"), "order_id", o.get("order_id"), "product_id",
					o.get("product_id"), "ordernumber", o.get("ordernumber"), "money", o.get("money"), "name", name,
					"category", product.get("category"), "order_status", o.get("order_status"), "short_name",
					product.get("short_name"), "updated_at", o.get("updated_at")));
		}
		return rows;
	}

	/** The next id of the form prefix + zero-padded number after the highest in the table's field. */
	static String nextId(List<Map<String, Object>> table, String field, String prefix, int width) {
		int max = 0;
		for (Map<String, Object> row : table) {
			String id = String.valueOf(row.get(field));
			if (id.matches(prefix + "\\d+"))
				max = Math.max(max, Integer.parseInt(id.substring(1)));
		}
		return String.format("%s%0" + width + "d", prefix, max + 1);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
