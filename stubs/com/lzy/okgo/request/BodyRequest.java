// Stand-in for OkGo 3.x (not served by any registry here): a request with a body; params are sent
// as a form, or as multipart/form-data when isMultipart(true) or a File param is present.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected boolean isMultipart;

    public BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    protected abstract String method();

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        // This stub builds only form or multipart bodies. OkGo's upString, upJson and upBytes
        // bodies are not available here.
        if (isMultipart || !fileParams.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                mb.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Map.Entry<String, File> f : fileParams.entrySet()) {
                File file = f.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null) type = "application/octet-stream";
                mb.addFormDataPart(f.getKey(), file.getName(), RequestBody.create(MediaType.parse(type), file));
            }
            if (params.isEmpty() && fileParams.isEmpty()) {
                body = RequestBody.create(MediaType.parse("multipart/form-data"), new byte[0]);
            } else {
                body = mb.build();
            }
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                fb.add(p.getKey(), p.getValue());
            }
            body = fb.build();
        }
        return new okhttp3.Request.Builder().url(url).method(method(), body);
    }
}
