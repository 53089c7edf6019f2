/*
 * Builds OkHttp requests (a JSON POST, a multipart upload, a plain GET) and hands each one to a
 * single enqueue step that runs it on OkHttp's own threads. Every outcome is posted to the main
 * looper, so listener methods run on the main thread. The client and the handler are static, so
 * every instance shares them.
 */
package com.hd.rectificationlib.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls through OkHttp. The listener hears the answer's text on the main thread; a failed
 * connection, an HTTP error or an answer it can't read goes to onError.
 */
public class HttpUtil {

    /**
     * One client for all instances, so connections and threads are reused between calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void postJson(OnHttpUtilListener listener, String url, String json) {
        // The JSON text is sent as given, encoded as UTF-8.
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        enqueue(listener, new Request.Builder().url(url).post(body).build());
    }

    /**
     * Sends the file as the multipart part "file", with the parameters as form fields.
     */
    public void uploadFile(OnHttpUtilListener listener, String url, String filePath, Map<String, String> params) {
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Parameters with null values are left out rather than sent as empty fields.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file part goes after the fields and is read when the request is written, not here.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
        enqueue(listener, new Request.Builder().url(url).post(builder.build()).build());
    }

    public void request(OnHttpUtilListener listener, String url) {
        enqueue(listener, new Request.Builder().url(url).get().build());
    }

    /**
     * Returns at once; the listener hears back later, once, on the main thread.
     */
    private void enqueue(OnHttpUtilListener listener, Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancellations arrive here with the exception's
                // text.
                mainHandler.post(() -> listener.onError(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // The whole body is read on the background thread before the response is
                    // closed; a missing body counts as "".
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    mainHandler.post(() -> listener.onError(e.toString()));
                    return;
                }
                // Status and code are read before closing, so the main-thread lambda only needs
                // plain values.
                boolean ok = response.isSuccessful();
                int code = response.code();
                response.close();
                mainHandler.post(() -> {
                    if (!ok) {
                        // A non-2xx answer reports only its code, e.g. "HTTP 404"; the body read
                        // above is dropped.
                        listener.onError("HTTP " + code);
                        return;
                    }
                    // A JSONException thrown by the listener's own parsing is turned into onError
                    // with that exception's text.
                    try {
                        listener.onSuccess(text);
                    } catch (JSONException e) {
                        listener.onError(e.toString());
                    }
                });
            }
        });
    }

    public interface OnHttpUtilListener {
        void onSuccess(String result) throws JSONException;

        void onError(String error);
    }
}
