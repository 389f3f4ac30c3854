/*
 * Extracts every entry of a zip archive into a folder and rebuilds the entries' relative paths.
 * One static method copies each entry through a single shared 8 KB buffer.
 */
package com.pridero.p21;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip archive.
 */
public class ZipUtils {

    /** Unpacks every entry of zipFile under folderPath, keeping the entries' paths. */
    public static void upZipFileAndPath(File zipFile, String folderPath) throws ZipException, IOException {
        File root = new File(folderPath);
        // mkdirs creates the target folder and any missing parents. An existing folder is left as
        // it is.
        root.mkdirs();
        ZipFile zf = new ZipFile(zipFile);
        try {
            byte[] buf = new byte[8192];
            for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
                ZipEntry entry = en.nextElement();
                File out = new File(root, entry.getName());
                // Canonical paths resolve ".." and links, so an entry "../x" under /data/out lands
                // outside /data/out and fails the check. That stops the whole unpack with
                // ZipException, and files already written stay.
                String rootPath = root.getCanonicalPath();
                // The trailing separator stops a sibling such as /data/outer from passing as a
                // prefix match of /data/out.
                String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(rootPath) && !outPath.startsWith(prefix)) {
                    throw new ZipException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An archive may list a file without a directory entry for its folder, so the
                // parent folders are created first.
                out.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
                os.close();
                in.close();
            }
        } finally {
            // The archive is closed even when an entry throws.
            zf.close();
        }
    }
}
