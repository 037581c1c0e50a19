package com.telletec.server;

/** Paths of the stub server for: online config, update, NPS, log upload, statistics. */
final class ModuleRoutes {

    private ModuleRoutes() {
    }

    static void register() {
    }
}
