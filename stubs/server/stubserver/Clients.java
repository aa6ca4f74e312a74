/*
 * Part of the server replacement (see StubServer): the client endpoints.
 */
package stubserver;

public class Clients {
	static void register(final StubServer s) {
	}
}
