/*
 * Stand-in server (see StubServer): the API paths of one part of the app.
 */
package stubserver;

class MoneyApi {
    static void register(StubServer s) {
    }
}
