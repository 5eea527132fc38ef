// Replaces kobjects' Base64 (shipped inside ksoap2-android, which no registry serves here); written from the app's
// calls: it encodes the photos and documents the screens upload.
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
