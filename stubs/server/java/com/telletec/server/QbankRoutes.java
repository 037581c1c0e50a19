package com.telletec.server;

/** Paths of the stub server for: question-bank foundation and home. */
final class QbankRoutes {

    private QbankRoutes() {
    }

    static void register() {
    }
}
