/*
 * Sends one blocking JSON POST on the calling thread and returns the answer's body as text,
 * turning every failure into an empty string. The two-argument form leaves the category out of the
 * body.
 */
package com.dordavia.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a resource list from the server: POSTs the type (and category) as JSON; the answer's
 * text, or "" when it fails.
 */
public class ModeDataUtils {

    public static String getModeData(String url, String type) {
        return getModeData(url, type, null);
    }

    public static String getModeData(String url, String type, String category) {
        HttpURLConnection connection = null;
        try {
            // The body is {"type": …}, and "category" is added only when it is not null.
            JSONObject body = new JSONObject().put("type", type);
            if (category != null) body.put("category", category);
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 10 seconds to connect and up to 10 seconds for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, even another 2xx, gives "".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
                // The bytes are decoded as UTF-8 whatever charset the server names.
                return bytes.toString("UTF-8");
            }
        } catch (IOException | JSONException | RuntimeException e) {
            return "";
        } finally {
            // Runs on every path, success or failure.
            if (connection != null) connection.disconnect();
        }
    }
}
