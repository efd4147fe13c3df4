// Part of the backend stand-in (see StubServer).
package com.mimevio.server;

class HomeApi {

    static void register(StubServer s) {
    }
}
