package com.telletec.server;

/** Paths of the stub server for: video lectures, files and watch records. */
final class VideoRoutes {

    private VideoRoutes() {
    }

    static void register() {
    }
}
