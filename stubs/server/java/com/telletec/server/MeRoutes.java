package com.telletec.server;

/** Paths of the stub server for: home tab and me tab. */
final class MeRoutes {

    private MeRoutes() {
    }

    static void register() {
    }
}
