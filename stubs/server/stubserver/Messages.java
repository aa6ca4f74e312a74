/*
 * Part of the server replacement (see StubServer): the message endpoints.
 */
package stubserver;

public class Messages {
	static void register(final StubServer s) {
	}
}
