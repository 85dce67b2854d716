/*
 * Helpers for assets and files: load an asset as a drawable, hand an apk to the installer, delete
 * a tree, and copy an asset or a file to a path. Every copy ends in writeStream, which makes the
 * destination folder and streams the data in 8 KB blocks. extractAsset turns the IOException of
 * copyAssetToFile into a false result, while copyAssetToFile and copyFile pass it on to the
 * caller.
 */
package com.virtualapp.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** The asset as a drawable, or null when it is missing or not an image. */
    public static Drawable loadAssetDrawable(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            return Drawable.createFromStream(in, asset);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the package installer on the apk file. */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work from a context that is not an Activity; the read grant
        // lets the installer open the uri it is given.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /**
     * Deletes depth-first: children go before their folder, because File.delete does not remove a
     * directory that is not empty. listFiles returns null for a plain file or a path that does not
     * exist, which ends the recursion. The results of delete are ignored.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static boolean extractAsset(Context context, String asset, String dest) {
        try {
            copyAssetToFile(context, asset, dest);
            return true;
        } catch (IOException e) {
            // The caller learns of the failure only through the false result; any bytes already
            // written to dest stay on disk.
            e.printStackTrace();
            return false;
        }
    }

    public static void copyAssetToFile(Context context, String asset, String dest) throws IOException {
        try (InputStream in = context.getAssets().open(asset)) {
            writeStream(in, new File(dest));
        }
    }

    public static void copyFile(String src, String dest) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            writeStream(in, new File(dest));
        }
    }

    /** Writes the rest of the stream to the file, creating its folder. */
    public static void writeStream(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        // getParentFile is null for a bare relative name. The result of mkdirs is ignored, so a
        // folder that cannot be made shows up as FileNotFoundException from FileOutputStream.
        if (parent != null) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so a copy always replaces dest.
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. The input stream is
            // not closed here; the calling method's try-with-resources closes it.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
