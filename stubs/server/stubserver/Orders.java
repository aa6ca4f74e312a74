/*
 * Part of the server replacement (see StubServer): the appointment and order endpoints.
 */
package stubserver;

public class Orders {
	static void register(final StubServer s) {
	}
}
