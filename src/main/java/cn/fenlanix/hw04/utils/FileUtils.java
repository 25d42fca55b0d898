/*
 * Handles recursive deletion, zip extraction and stream copying. unZip pipes each entry through
 * copy, and copy leaves both streams open for the caller to close.
 */
package cn.fenlanix.hw04.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so those go straight to
        // delete. Children are removed first because only an empty folder can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Unpacks a zip file into dir. */
    public static void unZip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // getNextEntry moves the stream to that entry's data, so copy reads only this entry
            // until read returns -1.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // A file entry may come without an entry for its folder, so the parent folders
                    // are made first.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os);
                    }
                }
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
