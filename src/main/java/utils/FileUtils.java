package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked content Uri into a File the screens can compress and encode.
 */
public class FileUtils {

    /**
     * Copies what the Uri points at into the cache dir under its display name. Null when there is
     * no Uri or nothing can be read from it.
     */
    public static File getFile(Context context, Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), new File(getFileName(context, uri)).getName());
        try (InputStream input = in) {
            copy(input, file);
        }
        return file;
    }

    static void copy(InputStream input, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * The name the content provider shows for the Uri, else the last segment of its path.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }
}
