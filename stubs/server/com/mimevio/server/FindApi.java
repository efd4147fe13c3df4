// Part of the backend stand-in (see StubServer).
package com.mimevio.server;

class FindApi {

    static void register(StubServer s) {
    }
}
