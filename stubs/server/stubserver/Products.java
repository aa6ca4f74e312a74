/*
 * Part of the server replacement (see StubServer): the product endpoints. Products have status "4" (taking
 * appointments) or "5" (sold out) and category "3" 信托, "4" 股权, "5" 证券, "6" 海外; the product tabs ask by
 * their request category: "0" the hot products (hot "1"), "2".."5" the categories "3".."6". Documents (table
 * "documents") are served by this server at their path and mailed by product/enclosure.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Products {
	static final String BOOKABLE = "4", SOLD_OUT = "5";
	/** Request category, then the keys of its bookable and its sold-out list in product/productlist. */
	static final String[][] LISTS = { { "0", "top_product", "soldout" }, { "2", "top_trusta", "soleout_trusta" },
			{ "3", "top_equity", "soleout_equity" }, { "4", "top_portfolio", "soldout_portfolio" },
			{ "5", "top_overseas", "soldout_overseas" } };

	static void register(final StubServer s) {
		s.on("product/productlist", r -> {
			int category = r.getInt("category", -1);
			for (String[] list : LISTS)
				if (list[0].equals(String.valueOf(category)))
					return StubServer.ok(StubServer.map(list[1], rows(s, category, BOOKABLE), list[2],
							rows(s, category, SOLD_OUT)));
			return StubServer.refuse("没有该类产品");
		});
		s.on("product/more", r -> {
			List<Map<String, Object>> rows = rows(s, r.getInt("category", -1), "2".equals(r.get("status")) ? SOLD_OUT : BOOKABLE);
			return StubServer.ok(StubServer.map("total", rows.size(), "moredata",
					StubServer.page(rows, r.getInt("currentpage", 1), 20)));
		});
		s.on("product/search_product", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.table("products"))
				if (((String) p.get("name")).contains(r.get("search_name")))
					found.add(item(s, p));
			return StubServer.ok(StubServer.map("total", found.size(), "product",
					StubServer.page(found, r.getInt("currentpage", 1), 20)));
		});
		s.on("product/productdetails", r -> {
			Map<String, Object> p = s.find("products", "id", r.get("id"));
			if (p == null)
				return StubServer.refuse("该产品不存在");
			List<Map<String, Object>> source = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> doc : s.all("documents", "product_id", p.get("id")))
				source.add(StubServer.map("name", doc.get("name"), "source_path", s.base + doc.get("path")));
			Map<String, Object> details = item(s, p);
			details.put("source", source);
			// the equity and securities details ("4", "5") send the analysis as analysis, the others as market_analysis
			if (!"4".equals(p.get("category")) && !"5".equals(p.get("category")))
				details.put("market_analysis", details.remove("analysis"));
			return StubServer.ok(details);
		});
		s.on("product/enclosure", r -> {
			Map<String, Object> p = s.find("products", "id", r.get("products_id"));
			List<Map<String, Object>> docs = s.all("documents", "product_id", r.get("products_id"));
			if (p == null || docs.isEmpty())
				return StubServer.refuse("该产品暂无资料");
			StringBuilder mail = new StringBuilder(p.get("name") + " 产品资料");
			for (Map<String, Object> doc : docs)
				mail.append("\n").append(doc.get("name")).append(" ").append(s.base).append(doc.get("path"));
			s.send(r.get("email"), mail.toString());
			return StubServer.ok(StubServer.map());
		});
		// a document is served as its text (a String reply goes out as a page)
		for (final Map<String, Object> doc : s.table("documents"))
			s.on((String) doc.get("path"), r -> doc.get("text"));
	}

	/** The products a tab's request category lists with this status, as list items. */
	static List<Map<String, Object>> rows(StubServer s, int category, String status) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : s.table("products"))
			if (status.equals(p.get("status"))
					&& (category == 0 ? "1".equals(p.get("hot")) : String.valueOf(category + 1).equals(p.get("category"))))
				rows.add(item(s, p));
		return rows;
	}

	/** A product row with its count of appointments (orders). */
	static Map<String, Object> item(StubServer s, Map<String, Object> p) {
		Map<String, Object> item = new LinkedHashMap<String, Object>(p);
		item.put("purchase_number", String.valueOf(s.all("orders", "product_id", p.get("id")).size()));
		return item;
	}
}
