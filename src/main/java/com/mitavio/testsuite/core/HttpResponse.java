/*
 * The reply to an HttpRequest: its status code and its body, read whole by body.bytes(). close
 * ends the connection.
 */
package com.mitavio.testsuite.core;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse implements Closeable {
    public final int code;
    public final Body body;
    public final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection, int code, InputStream in) {
        this.connection = connection;
        this.code = code;
        this.body = new Body(in);
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    public static class Body {
        public final InputStream in;

        public Body(InputStream in) {
            this.in = in;
        }

        public byte[] bytes() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A reply without a body (no stream) reads as no bytes.
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            return out.toByteArray();
        }
    }
}
