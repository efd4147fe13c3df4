// Part of the backend stand-in (see StubServer).
package com.mimevio.server;

class CommunityApi {

    static void register(StubServer s) {
    }
}
