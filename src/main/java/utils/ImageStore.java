/*
 * Reuses DocumentStore's saving and opening, with files named .jpg and opened as image/jpeg.
 */
package utils;

import android.content.Context;

/**
 * Like DocumentStore, for JPEG images.
 */
public class ImageStore extends DocumentStore {

    private ImageStore(Context context) {
        super(context, ".jpg", "image/jpeg");
    }

    public static ImageStore getInstance(Context context) {
        return new ImageStore(context);
    }
}
