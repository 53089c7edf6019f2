/*
 * Sends a POST over HttpsURLConnection with source appended to the URL as a query string and no
 * request body. It returns the response text for status codes 200 to 399 and null otherwise. Any
 * exception, including a ClassCastException when the URL is not https, is printed and also gives
 * null, and the finally block always disconnects.
 */
package com.alvaza.base.net;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 提供基于Url的Post请求数据
 */
public class UrlClient {

    public static String post(String url, final String source) {

        HttpsURLConnection conn = null;

        String response = null;

        try {
            if (!TextUtils.isEmpty(source)) {
                url += "?" + source;
                conn = (HttpsURLConnection) new URL(url).openConnection();
            } else {
                conn = (HttpsURLConnection) new URL(url).openConnection();
            }
            if (conn != null) {
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
                conn.setRequestMethod("POST");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("Charsert", "UTF-8");
                // A chunk length of 0 selects the default chunk size.
                conn.setChunkedStreamingMode(0);
                conn.setConnectTimeout(10 * 1000); // timeout 10s
                conn.setReadTimeout(10 * 1000); // timeout 10s

                conn.connect();

                int code = conn.getResponseCode();

                if (code >= 200 && code < 400) {
                    final InputStream in = conn.getInputStream();
                    if (in != null) {
                        StringBuffer sb = new StringBuffer();

                        char[] ch = new char[4096];
                        int len = 0;
                        // No charset is given, so the platform default charset decodes the bytes.
                        InputStreamReader isr = new InputStreamReader(in);
                        while ((len = isr.read(ch)) != -1) {
                            sb.append(ch, 0, len);
                        }
                        isr.close();
                        in.close();

                        response = sb.toString();
                        sb = null;
                    }

                } else {

                    String status = "responseCode:" + code;
                }

            }
            ;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // null when the status is outside 200 to 399, the stream is null, or an exception
        // occurred.
        return response;
    }
}
