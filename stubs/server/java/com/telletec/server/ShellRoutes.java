package com.telletec.server;

/** Paths of the stub server for: app shell and account (issue App shell). */
final class ShellRoutes {

    private ShellRoutes() {
    }

    static void register() {
    }
}
