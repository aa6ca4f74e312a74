/*
 * Part of the server replacement (see StubServer): the 学院 (school) endpoints. Articles come from the table
 * "articles" (newest first; column "1".."6" as FindFragment's entries send it, is_top "1" pinned, recommend "1" the
 * article of the tab's banner); "article_columns" names each column and gives the colour of its thumbnail, an
 * image this server makes and serves itself. school/article is the page of an article that the WebView loads.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class School {
	static void register(final StubServer s) {
		// the tab: the recommended article, the pinned ones (first page only) and the others, 10 a page
		s.on("school/lists", r -> {
			List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> common = new ArrayList<Map<String, Object>>();
			Map<String, Object> recommend = StubServer.map("id", "", "title", "", "cover", "");
			for (Map<String, Object> a : s.table("articles")) {
				("1".equals(a.get("is_top")) ? top : common).add(item(s, a));
				if ("1".equals(a.get("recommend")))
					recommend = StubServer.map("id", a.get("id"), "title", a.get("title"), "cover", thumbnail(s, a));
			}
			int page = r.getInt("currentpage", 1);
			return StubServer.ok(StubServer.map("total", common.size(), "recommend_article", recommend, "top_article",
					page == 1 ? top : new ArrayList<Object>(), "common_article", StubServer.page(common, page, 10)));
		});
		s.on("school/morelist", r -> column(s, r, r.get("column")));
		s.on("school/weeklist", r -> column(s, r, "2"));
		s.on("school/hclist", r -> column(s, r, "1"));
		s.on("school/contents", r -> {
			Map<String, Object> a = s.find("articles", "id", r.get("id"));
			if (a == null)
				return StubServer.refuse("文章不存在");
			return StubServer.ok(StubServer.map("column", columnName(s, a), "title", a.get("title"), "thumbnail",
					thumbnail(s, a), "url", s.base + "school/article?id=" + a.get("id")));
		});
		s.on("school/article", r -> {
			Map<String, Object> a = s.find("articles", "id", r.get("id"));
			if (a == null)
				return "<html><body><p>文章不存在</p></body></html>";
			return "<html><head><meta charset=\"utf-8\"><title>" + a.get("title") + "</title></head><body><h2>"
					+ a.get("title") + "</h2><p>" + columnName(s, a) + " " + a.get("time") + "</p><p>" + a.get("content")
					+ "</p></body></html>";
		});
	}

	/** One column's articles, pinned first ("top" "1"), 20 a page. */
	static Object column(StubServer s, StubServer.Req r, String column) throws IOException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String top : new String[] { "1", "0" })
			for (Map<String, Object> a : s.all("articles", "column", column))
				if (top.equals(a.get("is_top"))) {
					Map<String, Object> row = item(s, a);
					row.put("top", row.remove("is_top"));
					rows.add(row);
				}
		return StubServer.ok(StubServer.map("total", rows.size(), "article",
				StubServer.page(rows, r.getInt("currentpage", 1), 20)));
	}

	static Map<String, Object> item(StubServer s, Map<String, Object> a) throws IOException {
		return StubServer.map("id", a.get("id"), "title", a.get("title"), "time", a.get("time"), "is_top", a.get("is_top"),
				"column", columnName(s, a), "thumbnail", thumbnail(s, a));
	}

	static Object columnName(StubServer s, Map<String, Object> a) {
		return s.find("article_columns", "column", a.get("column")).get("name");
	}

	/** The URL of the column's thumbnail: a plain image in the column's colour, made and stored on first use. */
	static String thumbnail(StubServer s, Map<String, Object> a) throws IOException {
		Map<String, Object> c = s.find("article_columns", "column", a.get("column"));
		if (c.get("thumbnail") == null) {
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.decode((String) c.get("color")));
			g.fillRect(0, 0, 160, 120);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			c.put("thumbnail", s.store(png.toByteArray()));
		}
		return (String) c.get("thumbnail");
	}
}
