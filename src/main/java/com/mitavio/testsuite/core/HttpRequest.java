/*
 * A GET request: the Builder takes the url and the connect and read timeouts (ms), and execute
 * sends it. execute gives null when the server can't be reached or the request fails.
 */
package com.mitavio.testsuite.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    public static class Builder {
        public String url;
        public int connectTimeout;
        public int readTimeout;

        public HttpResponse execute() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(HttpMethod.toName(1));
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                return new HttpResponse(connection, code, in);
            } catch (IOException e) {
                Logger.error("Request to " + url + " failed: " + e);
                if (connection != null) {
                    connection.disconnect();
                }
                return null;
            }
        }
    }
}
