package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Small text files kept in the root of external storage, so they outlive the app's own data. */
public class FileStorage {

    public static String unscrambleString(Object e) {
        return (String) e;
    }

    public static boolean writeFile(String content, String name) {
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Returns null when the file is missing or unreadable. */
    public static String readFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
