/*
 * Copies the file at src to dest through FileUtils.copyFile, passing its IOException on.
 */
package unnamed;

import com.virtualapp.lib.FileUtils;

import java.io.IOException;

public class FileCopier {

    public static void copy(String src, String dest) throws IOException {
        FileUtils.copyFile(src, dest);
    }
}
