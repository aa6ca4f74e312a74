/*
 * Part of the server replacement (see StubServer): the recommendation endpoints.
 */
package stubserver;

public class Recommend {
	static void register(final StubServer s) {
	}
}
