package com.telletec.server;

/** Paths of the stub server for: answering and reports. */
final class AnswerRoutes {

    private AnswerRoutes() {
    }

    static void register() {
    }
}
