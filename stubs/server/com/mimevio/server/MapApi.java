// Part of the backend stand-in (see StubServer).
package com.mimevio.server;

class MapApi {

    static void register(StubServer s) {
    }
}
