// Stand-in for the Matisse image picker (com.zhihu.matisse.Matisse), which no registry here serves.
// Picking is started with Android's own picker intent (see common.util.PhotoSelectedUtil); this class
// reads its result: the picked files' paths from the result intent's clip data / data. A content URI
// is resolved to its file path through the content resolver, or copied to the app's cache when it
// has none.
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Matisse {

    /**
     * The paths of the picked files; an empty list when the result holds none.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = appContext();
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();

        String name = null;
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int dataCol = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataCol >= 0) {
                    String path = c.getString(dataCol);
                    if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                        return path;
                    }
                }
                int nameCol = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameCol >= 0) {
                    name = c.getString(nameCol);
                }
            }
        } catch (RuntimeException ignored) {
            // a provider without these columns: copy below
        }

        // No file path: copy the content to the app's cache.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        name = System.currentTimeMillis() + "_" + (TextUtils.isEmpty(name) ? "image" : new File(name).getName());
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        File out = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }

    /**
     * obtainPathResult gets no Context from its callers: the running application is asked for.
     */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
