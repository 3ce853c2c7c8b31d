/*
 * Builds the whole multipart/form-data body in memory when the request is constructed. The text
 * fields go first, then each non-null file, then the closing boundary. Volley later sends those
 * bytes with the matching content type. The raw response body is decoded as UTF-8 and passed to
 * the listener.
 */
package com.velbetix.web;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POSTs text fields and files as multipart/form-data and hands the response body to the listener.
 * One file goes as part "file", the three post photos as "file1".."file3"; a null file is left out.
 */
public class MultipartRequest extends Request<String> {
    /**
     * The same fixed boundary string is used in the body parts and in getBodyContentType, so the
     * two must stay identical.
     */
    private static final String BOUNDARY = "----MyPresentWorkBoundary";
    private final Response.Listener<String> listener;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            File file, Map<String, String> params, Context context, String name) {
        // Single-file form: the part is always named "file".
        this(url, errorListener, listener, params, new File[]{file}, "file");
    }

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            File f1, File f2, File f3, Map<String, String> params, Context context, String name) {
        // A null part name makes the loop name the parts by position. Passing f1 and f3 with a
        // null f2 sends "file1" and "file3", not "file2".
        this(url, errorListener, listener, params, new File[]{f1, f2, f3}, null);
    }

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            File file, Map<String, String> params, Context context) {
        this(url, errorListener, listener, params, new File[]{file}, "file");
    }

    private MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                             Map<String, String> params, File[] files, String partName) {
        // params must not be null, because entrySet is called on it. Each file is read fully into
        // memory, so the body size is the sum of the files plus the headers.
        super(Method.POST, url, errorListener);
        this.listener = listener;
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each text field is a boundary line, a Content-Disposition header, a blank line,
                // the value and CRLF.
                write("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n");
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i] == null) {
                    continue;
                }
                write("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                        + (partName != null ? partName : "file" + (i + 1)) + "\"; filename=\"" + files[i].getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // File bytes are copied raw. Only the header and separator strings go through
                // write, which encodes them as UTF-8.
                body.write(FileUtils.readFileToByteArray(files[i]));
                write("\r\n");
            }
            // The trailing "--" after the boundary marks the end of the body for the server's
            // parser.
            write("--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            // A file that cannot be read fails the constructor, so no request is ever queued for
            // it.
            throw new IllegalArgumentException(e);
        }
    }

    private void write(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        return body.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded as UTF-8 whatever charset the response headers declare.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread with the string produced by parseNetworkResponse.
        listener.onResponse(response);
    }
}
