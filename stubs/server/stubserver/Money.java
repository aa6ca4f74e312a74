/*
 * Part of the server replacement (see StubServer): the 我的 figures, fund records, bank card and withdrawal endpoints.
 */
package stubserver;

public class Money {
	static void register(final StubServer s) {
	}
}
