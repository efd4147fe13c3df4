// Part of the backend stand-in (see StubServer).
package com.mimevio.server;

class RouteApi {

    static void register(StubServer s) {
    }
}
