/*
 * Deletes files by path and checks whether they exist; a null path is ignored by delete and counts
 * as absent for exists.
 */
package com.evdanix.video.utils;

import java.io.File;
import java.io.IOException;

/**
 * Files of the downloaded videos.
 */
public class FileUtils {

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static boolean exists(String path) throws IOException {
        // Resolving the canonical file can throw IOException, which callers must handle or
        // declare.
        return path != null && new File(path).getCanonicalFile().exists();
    }
}
