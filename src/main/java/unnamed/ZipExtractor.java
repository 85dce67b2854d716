package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.virtualapp.lib.FileUtils;

public class ZipExtractor {

    public static String decodeText(Object e) {
        return (String) e;
    }

    /**
     * Extracts the archive. Into an existing directory dest each entry keeps its name;
     * otherwise dest names the file that receives the archive's file entry.
     */
    public static void extract(String zip, String dest) throws IOException {
        File target = new File(dest);
        boolean intoDir = target.isDirectory();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = intoDir ? new File(target, entry.getName()) : target;
                if (entry.isDirectory()) {
                    if (intoDir) out.mkdirs();
                    continue;
                }
                FileUtils.writeStream(in, out);
            }
        }
    }
}
