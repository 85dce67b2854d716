package unnamed;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unzipping a downloaded file onto its path, its MD5 check, and the plugin copy. */
public class FileToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... namesAndTexts) throws Exception {
        File zip = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            }
        }
        return zip;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void extractOntoFileThenMd5() throws Exception {
        File dest = new File(tmp.getRoot(), "named/arm");
        ZipExtractor.extract(zip("arm.so", "abc").getPath(), dest.getPath());
        assertEquals("abc", read(dest));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileHasher.computeMd5(dest));
        assertEquals(FileHasher.computeMd5(dest), FileHasher.md5(dest));
    }

    @Test
    public void extractIntoDirectory() throws Exception {
        File dir = tmp.newFolder();
        ZipExtractor.extract(zip("a/", "", "a/b.txt", "x", "c.txt", "y").getPath(), dir.getPath());
        assertEquals("x", read(new File(dir, "a/b.txt")));
        assertEquals("y", read(new File(dir, "c.txt")));
    }

    @Test
    public void copyMakesFolders() throws Exception {
        File src = tmp.newFile();
        Files.write(src.toPath(), "apk".getBytes("UTF-8"));
        File dest = new File(tmp.getRoot(), "plugins/1/base.apk");
        FileCopier.copy(src.getPath(), dest.getPath());
        assertEquals("apk", read(dest));
        try {
            FileCopier.copy(new File(tmp.getRoot(), "none").getPath(), dest.getPath());
            fail();
        } catch (java.io.IOException expected) {
        }
    }
}
