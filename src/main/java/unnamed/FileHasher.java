/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KiB blocks and hex-encoding the
 * 16-byte digest; computeMd5 returns the same value.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {

    /** Lower-case hex MD5 of the file's bytes. */
    public static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping lets callers handle only IOException.
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking to 0..255 with %02x keeps leading zeros, e.g. byte 0x0a becomes "0a", so the
            // result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String computeMd5(File file) throws IOException {
        return md5(file);
    }
}
