/*
 * Removes a directory tree depth first: files are deleted and subdirectories recursed into before
 * the directory itself.
 */
package app.files;

import java.io.File;

/**
 * Deletes a directory with everything in it.
 */
public final class FileDeleter {
    public static boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        // Only this last delete decides the result. It is false if any child was left behind,
        // since a non-empty directory is not deleted.
        return directory.delete();
    }
}
