/*
 * Part of the server replacement (see StubServer): the app version check.
 */
package stubserver;

import java.util.Map;

public class Version {
	static void register(final StubServer s) {
		// update_link only when the app is older than the latest version of the data file
		s.on("whitelist/checkversion", r -> {
			Map<String, Object> latest = s.table("versions").get(0);
			if (compare(r.get("app_version"), (String) latest.get("version")) >= 0)
				return StubServer.ok(StubServer.map("update_link", null));
			return StubServer.ok(StubServer.map("update_link", StubServer.map("url", s.base + latest.get("file"))));
		});
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}
}
