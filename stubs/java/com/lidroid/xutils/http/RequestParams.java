/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams: the body parameters of a request.
 * HttpUtils sends them as a urlencoded form, or as multipart/form-data when a file was added
 * (strings as plain parts, files as file parts); a GET puts the string parameters in the query.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /** Parameters in the order they were added; each value is a String or a File. */
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private boolean hasFile;

    public RequestParams() {
    }

    /** A null value is sent as an empty string. */
    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value == null ? "" : value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
        hasFile = true;
    }

    /** The body of a POST: multipart when a file was added, else a urlencoded form. */
    public RequestBody toRequestBody() {
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < names.size(); i++) {
                form.add(names.get(i), (String) values.get(i));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = type == null ? OCTET_STREAM : MediaType.parse(type);
                multipart.addFormDataPart(names.get(i), file.getName(), RequestBody.create(mediaType, file));
            } else {
                multipart.addFormDataPart(names.get(i), (String) value);
            }
        }
        return multipart.build();
    }

    /** Adds the string parameters to the query of a GET url; files are not sent. */
    public void addQueryParameters(HttpUrl.Builder url) {
        for (int i = 0; i < names.size(); i++) {
            if (values.get(i) instanceof String) {
                url.addQueryParameter(names.get(i), (String) values.get(i));
            }
        }
    }
}
