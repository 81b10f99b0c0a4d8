// Stand-in for OkGo 3.x (not served by any registry here): writes the response body to a file
// named after the URL's last path segment, in the app's external files (or cache) dir, and
// delivers that File.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    public FileCallback() {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        Context context = OkGo.getInstance().getContext();
        if (context == null) throw new IllegalStateException("OkGo.getInstance().init(Application) was not called");
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);

        List<String> segments = response.request().url().pathSegments();
        String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        name = name.replace('/', '_').replace('\\', '_');
        if (name.isEmpty()) name = "download";
        File file = new File(dir, name);

        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            out.close();
            response.close();
        }
        return file;
    }
}
