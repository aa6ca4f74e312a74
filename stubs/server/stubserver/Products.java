/*
 * Part of the server replacement (see StubServer): the product endpoints.
 */
package stubserver;

public class Products {
	static void register(final StubServer s) {
	}
}
