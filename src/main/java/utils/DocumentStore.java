package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps downloaded reports as PDF files in the app's files dir and opens them in a viewer.
 */
public class DocumentStore {
    private final Context context;
    private final String extension;
    private final String mimeType;

    protected DocumentStore(Context context, String extension, String mimeType) {
        this.context = context;
        this.extension = extension;
        this.mimeType = mimeType;
    }

    public static DocumentStore getInstance(Context context) {
        return new DocumentStore(context, ".pdf", "application/pdf");
    }

    /**
     * Saves the Base64 text decoded under the given name. Returns the file's Uri, or null when it
     * could not be written.
     */
    public Uri saveFile(String name, String base64) {
        return saveFile(name, new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
    }

    public Uri saveFile(String name, InputStream input) {
        File file = new File(context.getFilesDir(), name + extension);
        try {
            FileUtils.copy(input, file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Asks another app to show the saved file, through this app's FileProvider with a read grant,
     * since the viewer can't open a file Uri into this app's private files.
     */
    public void openFile(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(uri.getPath())), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
