/*
 * Part of the server replacement (see StubServer): the team endpoints.
 */
package stubserver;

public class Team {
	static void register(final StubServer s) {
	}
}
