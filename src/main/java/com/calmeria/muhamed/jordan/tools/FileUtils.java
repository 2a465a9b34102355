/*
 * Resolves an image Uri to a File that can be read. File Uris, and Uris with no scheme, are
 * returned from their path. A content Uri is first asked through the content resolver for a data
 * path and a display name; the path is used only if that file can be read, and otherwise
 * copyToCache streams the content into the cache directory. Other schemes, and a copy that fails,
 * give null.
 */
package com.calmeria.muhamed.jordan.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file behind a file:// or content:// Uri (a picked or taken image), or null. A content
     * Uri without a readable file path is copied into the cache directory.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme, such as one parsed from "/sdcard/a.jpg", is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            return path == null ? null : new File(path);
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        String path = null;
        String displayName = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            // Only the first row is read; a missing column gives index -1 and leaves that value
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    path = cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            // A failed query drops the path, so the content is copied instead.
            path = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A path that is absent, or names a file that can't be read, falls through to copying the
        // stream.
        if (path != null && new File(path).canRead()) {
            return new File(path);
        }
        return copyToCache(context, uri, displayName);
    }

    private static File copyToCache(Context context, Uri uri, String displayName) {
        String name = displayName;
        // A name with a slash would reach below the cache directory, so it is replaced as well;
        // type "image/png" gives "image_<millis>.png", and an unknown type gives ".jpg".
        if (name == null || name.isEmpty() || name.contains("/")) {
            String extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(context.getContentResolver().getType(uri));
            name = "image_" + System.currentTimeMillis() + (extension == null ? ".jpg" : "." + extension);
        }
        // A file already cached under this name is overwritten by the stream below.
        File file = new File(context.getCacheDir(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            // Both streams are closed whatever happened; a failed close is ignored and does not
            // change the returned value.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
