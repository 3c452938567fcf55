/*
 * Streams a URL into a temp file beside the target and renames it into place only after the copy
 * ends, returning whether that worked. Callers can therefore treat an existing target file as
 * complete, which ADActivity and the icon checks rely on.
 */
package com.fendebex.ad.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载一个文件; 文件在下载完成后才出现在 path.
 */
public class FileDownloadTask {
    private String url;
    private String path;
    private Object tag;

    public FileDownloadTask(String url, String path, int mode) {
        this.url = url;
        this.path = path;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean download() {
        File file = new File(path);
        File tmp = null;
        try {
            // The temp file sits in the target's own directory, so the final rename stays within
            // one filesystem.
            tmp = File.createTempFile("download", null, file.getParentFile());
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, so the loop stops there; it returns 0 only for
                // a zero-length buffer, which this 8192-byte buffer never is.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // The result is the rename's outcome; a failed rename returns false without reaching
            // the catch.
            return tmp.renameTo(file);
        } catch (Exception e) {
            // Any exception, such as a bad URL or an unwritable directory, deletes the partial
            // temp file. tmp is still null only when creating it failed.
            if (tmp != null) {
                tmp.delete();
            }
            return false;
        }
    }
}
