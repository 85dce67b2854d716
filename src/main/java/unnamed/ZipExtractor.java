/*
 * Unzips an archive by streaming every non-directory entry to the single dest file through
 * FileUtils.writeStream; directory entries are skipped.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.virtualapp.lib.FileUtils;

public class ZipExtractor {

    /**
     * Returns its argument cast to String; a non-String argument throws ClassCastException.
     */
    public static String decodeText(Object e) {
        return (String) e;
    }

    /** Unpacks the archive's file entry onto the file dest. */
    public static void extract(String zip, String dest) throws IOException {
        // try-with-resources closes the stream even when writing fails.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    FileUtils.writeStream(in, new File(dest));
                }
            }
        }
    }
}
