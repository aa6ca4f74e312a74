/*
 * Part of the server replacement (see StubServer): the 学院 (school) endpoints.
 */
package stubserver;

public class School {
	static void register(final StubServer s) {
	}
}
