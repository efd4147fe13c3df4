// Part of the backend stand-in (see StubServer).
package com.mimevio.server;

class PayApi {

    static void register(StubServer s) {
    }
}
