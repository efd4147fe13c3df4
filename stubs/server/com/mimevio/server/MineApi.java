// Part of the backend stand-in (see StubServer).
package com.mimevio.server;

class MineApi {

    static void register(StubServer s) {
    }
}
