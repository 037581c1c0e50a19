package com.telletec.server;

/** Paths of the stub server for: question-bank lists. */
final class ListRoutes {

    private ListRoutes() {
    }

    static void register() {
    }
}
